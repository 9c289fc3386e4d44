// Stand-in for the okio that Intercom shades into io.intercom.okio: that copy is not served.
// It hands on to the real okio; the sources it returns are okio's own.
package io.intercom.okio;

import okio.BufferedSource;
import okio.Source;

import java.io.InputStream;

public final class Okio {
    private Okio() {
    }

    public static Source source(InputStream in) {
        return okio.Okio.source(in);
    }

    public static BufferedSource buffer(Source source) {
        return okio.Okio.buffer(source);
    }
}
