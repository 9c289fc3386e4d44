/*
 * Keeps one fused-location client running and caches the latest fix in static fields that other
 * code can read without an instance. Creating the singleton builds a GoogleApiClient, prepares a
 * high-accuracy request and connects; the connection callback then starts updates. Each update
 * stores altitude and accuracy, queues the position in LatLngControlUtility when it is accurate
 * enough, updates the cached latitude and longitude and then notifies the optional listener.
 * destroyLocationService tears this down and drops the singleton, so the next getInstance starts
 * over.
 */
package com.yl.hawkintl.manager.location;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.yl.hawkintl.R;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.network.data.other.LocationInfo;
import com.yl.hawkintl.utility.LatLngControlUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.ToastUtility;

public class GpsInfoManager {
	private static volatile GpsInfoManager sInstance;
	/**
	 * Latitude and longitude stay null until the first update, which is how the validity checks
	 * tell "no fix yet" apart from a real position. Being static, these four values outlive
	 * destroyLocationService, so a rebuilt instance starts with the last known fix.
	 */
	private static Double currentLat;
	private static Double currentLon;
	private static double altitude;
	private static float accuracy;

	private GoogleApiClient mGoogleApiClient;
	private FusedLocationProviderClient mFusedLocationProviderClient;
	private LocationRequest mLocationRequest;
	public ILocationChangedListener mListener;

	/**
	 * Used as both the normal and the fastest interval, so updates are asked for about every 5000
	 * ms and not delivered faster.
	 */
	private static final int LOCATION_INTERVAL = 5000; // ms
	/**
	 * Only ever incremented, so the limit of three reconnects covers the whole life of this
	 * instance.
	 */
	private int mReConnectCount = 0;
	private static final int MAX_RECONNECT_TIMES = 3; // 最大重连接次数
	public static final int MAP_TYPE = 1;

	private GpsInfoManager(Context context) {
		initGpsInfoManager(context);
	}

	public boolean isLocationValid() {
		return currentLat != null && currentLon != null;
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once; the context is used
	 * only on that first call and ignored afterwards.
	 */
	public static GpsInfoManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (GpsInfoManager.class) {
				if (sInstance == null)
					sInstance = new GpsInfoManager(context);
			}
		}
		return sInstance;
	}

	/**
	 * The order matters: the settings check in initLocationRequest uses the client built just
	 * before it, and the request must exist before connect because onConnected immediately starts
	 * updates with it.
	 */
	private void initGpsInfoManager(Context context) {
		if (mFusedLocationProviderClient == null) {
			mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
		}
		buildGoogleApiClient(context);
		initLocationRequest();
		mGoogleApiClient.connect();
	}

	private synchronized void buildGoogleApiClient(Context context) {
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(@Nullable Bundle bundle) {
							YLLog.debug("csx", "onConnected");
							startLocationRequest();
						}

						@Override
						public void onConnectionSuspended(int cause) {
							YLLog.debug("csx", "onConnectionSuspended: " + cause);
						}
					}).addOnConnectionFailedListener(connectionResult -> {
						YLLog.debug("csx", "onConnectionFailed: " + connectionResult.toString());
                        // Failures one to three each trigger another connect; from the fourth
                        // failure on, only the reconnect-failed tip is shown.
                        if (mReConnectCount < MAX_RECONNECT_TIMES) {
                            mGoogleApiClient.connect(); // 重连并记录次数
                            mReConnectCount++;
                        } else {
                            ToastUtility.showTip(ResourcesUtility.getString(R.string.reconnect_failed));
                        }
					})
					.addApi(LocationServices.API)
					.build();
		}
	}

	/**
	 * 初始化定位请求
	 */
	private synchronized void initLocationRequest() {
		// Built once; a repeated call keeps the existing request and sends no new settings check.
		if (mLocationRequest == null) {
			mLocationRequest = new LocationRequest();
			mLocationRequest.setInterval(LOCATION_INTERVAL);
			mLocationRequest.setFastestInterval(LOCATION_INTERVAL);
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
			PendingResult<LocationSettingsResult> result =
					LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
			result.setResultCallback(locationSettingsResult -> locationSettingsResult.getStatus().getStatusCode());
		}
	}

	public void setListener(ILocationChangedListener listener) {
		this.mListener = listener;
	}

	/**
	 * 请求实时定位，回传设备上报的定位数据
	 */
	@SuppressWarnings("MissingPermission")
	public void startLocationRequest() {
		YLLog.debug("csx", "startLocationRequest in foreground");
		// Before the client reports connected this does nothing; onConnected calls it again once
		// the connection is up.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				if (mFusedLocationProviderClient != null) {
					mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
				}
			}
		}
	}

	/**
	 * 刷新缓存的定位数据
	 */
	@SuppressWarnings("MissingPermission")
	public void flushLocationRequest() {
		if (mFusedLocationProviderClient != null) {
			mFusedLocationProviderClient.flushLocations();
		}
	}

	/**
	 * 停止定位请求
	 */
	public void stopLocationRequest() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
			}
		}
	}

	/**
	 * 销毁GPS服务
	 */
	public void destroyLocationService() {
		YLLog.debug("csx", "destroyLocationService");
		// Updates are stopped before the client reference is dropped, because stopLocationRequest
		// uses the fused client.
		if (mFusedLocationProviderClient != null) {
			stopLocationRequest();
			mFusedLocationProviderClient = null;
		}

		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected())
				mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}
		
		if (mLocationRequest != null)
			mLocationRequest = null;

		// Clearing the singleton makes the next getInstance build a fresh client, request and
		// connection.
		if (sInstance != null)
			sInstance = null;
	}

	private void setCurrentLocation(double lat, double lng) {
		currentLat = lat;
		currentLon = lng;
	}

	/**
	 * Returns 0.0 when no fix exists, which can't be told apart from a real zero coordinate;
	 * isCurrentLocationValid answers that question.
	 */
	public static Double getCurrentLatitude() {
		if (currentLat != null)
			return currentLat;
		return 0.0;
	}

	public static Double getCurrentLongitude() {
		if (currentLon != null)
			return currentLon;
		return 0.0;
	}

	/**
	 * 获取当前高度
	 */
	public static double getCurrentAltitude() {
		return altitude;
	}

	/**
	 * 获取当前位置精度
	 */
	public static double getCurrentAccuracy() {
		return accuracy;
	}
	
	/**
	 * Same test as isLocationValid, but usable without an instance.
	 */
	public static boolean isCurrentLocationValid() {
		return currentLon != null && currentLat != null;
	}

	public static boolean hasInitialized() {
		return sInstance != null;
	}

	private LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			// Only the newest location of the result is used; earlier ones delivered in the same
			// batch are ignored.
			double lat = locationResult.getLastLocation().getLatitude();
			double lng = locationResult.getLastLocation().getLongitude();
			altitude = locationResult.getLastLocation().getAltitude();
			accuracy = locationResult.getLastLocation().getAccuracy();
			YLLog.debug("csx", "GpsInfoManager location changed with lat: " + lat + " , lng: " + lng + " , alt: " + altitude + ",Accuracy" + accuracy);
			// Only fixes with an accuracy of 100 m or better are queued for upload, e.g. 35 is
			// queued and 150 is not; the cached position below is updated either way.
			if (accuracy <= 100) {
				LatLngControlUtility.addToLocations(new LocationInfo(String.valueOf(lat), String.valueOf(lng), accuracy));
			}
			// The static state is set before the listener runs, so a listener reading the static
			// getters sees this fix.
			setCurrentLocation(lat, lng);
			if (mListener != null)
				mListener.onLocationChanged(locationResult);
		}
		@Override
		public void onLocationAvailability(LocationAvailability locationAvailability) {
			super.onLocationAvailability(locationAvailability);
		}
	};

	public boolean isLocation() {
		return true;
	}
}
