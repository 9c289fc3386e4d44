// Stand-in for the okio that Intercom shades into io.intercom.okio: that copy is not served.
// It hands on to the real okio.GzipSource (which is final, so it is wrapped, not extended).
package io.intercom.okio;

import okio.ForwardingSource;
import okio.Source;

public final class GzipSource extends ForwardingSource {
    public GzipSource(Source source) {
        super(new okio.GzipSource(source));
    }
}
