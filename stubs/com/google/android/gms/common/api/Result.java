// Stand-in for Play services' Result: the real client needs the Play services program on the device,
// which Robolectric lacks.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
