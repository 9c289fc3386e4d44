// Stand-in for Play services' PendingResult: the real client needs the Play services program on the
// device, which Robolectric lacks. The stand-ins answer at once, so the result is already here when
// the callback is set, and the callback is called from inside setResultCallback.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
