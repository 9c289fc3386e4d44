// Stand-in for Play services' ResultCallback: the real client needs the Play services program on the
// device, which Robolectric lacks.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
