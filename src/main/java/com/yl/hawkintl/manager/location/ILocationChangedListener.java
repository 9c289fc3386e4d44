/*
 * Receives each raw fused-location result after GpsInfoManager has cached it.
 */
package com.yl.hawkintl.manager.location;

import com.google.android.gms.location.LocationResult;

public interface ILocationChangedListener {
	public void onLocationChanged(LocationResult location);
}
