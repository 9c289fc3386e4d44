/*
 * Tracks the running order by polling the server for its state and uploading the positions queued
 * by the location manager. startCheckTask posts two runnables on Handlers bound to the calling
 * thread: one fetches the order state, sending the current position as a geo string, and the other
 * uploads queued positions. Only the state callback reposts both, after taskInterval, so uploads
 * follow the polling pace and stop when polling stops. A finished state, an empty order ID or
 * stopCheckTask ends the loop, while a Bluetooth receiver registered alongside reacts to the
 * adapter turning off or on.
 */
package com.yl.hawkintl.manager.order;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.evnotro.ble.listener.OnReconnectListener;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.enumeration.OrderState;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.exception.BTExceptionType;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.network.data.base.BaseResponseData;
import com.yl.hawkintl.network.data.other.LocationInfo;
import com.yl.hawkintl.network.data.other.OrderStateInfo;
import com.yl.hawkintl.network.data.request.FetchOrderStateRequest;
import com.yl.hawkintl.network.data.request.InputExceptionRequestData;
import com.yl.hawkintl.network.data.request.UploadLocationRequestData;
import com.yl.hawkintl.network.data.response.FetchOrderStateInfoResponseData;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.utility.LatLngControlUtility;
import com.yl.hawkintl.utility.ResourcesUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;

import java.util.ArrayList;
import java.util.List;

public class OrderManager {

    private static OrderManager instance;
    /**
     * Changes take effect at the next repost, e.g. switching to TASK_INTERVAL_FASTER makes the
     * following fetch run 5000 ms after the current response instead of 30000 ms.
     */
    private long taskInterval = TASK_INTERVAL_DEFAULT;
    private Context context;
    private Handler checkHandler, poiHandler;
    public static final long TASK_INTERVAL_FASTER = 5000L;
    public static final long TASK_INTERVAL_DEFAULT = 30000L;
    private NetworkTask networkTask = new NetworkTask();
    private IOrderManagerStateChanged statChangedAction;

    /**
     * Empty means no order; the state runnable returns without reposting when it sees this, which
     * ends both loops.
     */
    private String orderID = "";

    public static OrderManager getInstance() {
        if (instance == null)
            instance = new OrderManager();
        return instance;
    }

    public void setTaskInterval(long interval) {
        this.taskInterval = interval;
    }

    /**
     * Kept in memory for the polling runnable and in local storage so that isDoingOrder can
     * restore it later.
     */
    public void setDoingOrderID(String orderID) {
        this.orderID = orderID;
        LocalDataHelper.saveOrderID(orderID);
    }

    /**
     * 检测本地是否保存有订单号
     */
    public boolean isDoingOrder() {
		// Reloads the stored ID into memory as a side effect, so calling this before
		// startCheckTask gives the polling runnable an ID to work with.
		this.orderID = LocalDataHelper.getOrderID();
    	return !StringUtility.isEmpty(LocalDataHelper.getOrderID());
    }

    /**
     * Only the in-memory ID is cleared; the stored one is left untouched, so a later isDoingOrder
     * reloads whatever is stored.
     */
    public void reset() {
        orderID = "";
        setTaskInterval(TASK_INTERVAL_DEFAULT);
        stopCheckTask();
    }

    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
        	if (StringUtility.isEmpty(orderID)) {
        		return;
        	}
			FetchOrderStateRequest requestData = new FetchOrderStateRequest();

			List<String> geoList = new ArrayList<>();
			// Without a fix the pois list is sent empty rather than with zero coordinates.
			if (GpsInfoManager.isCurrentLocationValid())
			{
				StringBuilder sb = new StringBuilder();
				// With lat 22.5, lon 114.0, alt 10.0 and accuracy 5.0 this builds
				// "geo:22.5,114.0,10.0;mt=0;u=5.0".
				sb.append("geo:").append(GpsInfoManager.getCurrentLatitude()).append(",").append(GpsInfoManager.getCurrentLongitude())
						.append(",").append(GpsInfoManager.getCurrentAltitude()).append(";").append("mt=0")
						.append(";").append("u=").append(GpsInfoManager.getCurrentAccuracy());
				geoList.add(sb.toString());
				YLLog.debug("header location: " + sb.toString());
			}
			requestData.pois = geoList;
        	networkTask.fetchOrderState(requestData, orderID, new INetworkTaskResult<FetchOrderStateInfoResponseData>() {
				@Override
				public void onNetworkTaskResult(NetworkTaskResult result, FetchOrderStateInfoResponseData responseData) {
					if (NetworkTaskResult.SUCCESS == result && responseData.isSuccessCode()) {
						if (responseData instanceof FetchOrderStateInfoResponseData) {
							YLLog.error("订单状态:" + responseData);
							OrderState orderState = responseData.obj.getOrderState();
							if (orderState != null) {
								// For a finished state, when a listener is set and an ID is still
								// held, the listener is told, the Bluetooth receiver is removed
								// and the queued positions are dropped.
								if (OrderState.FINISHED_NORMAL == orderState
										|| OrderState.FINISHED_EXCEPTION == orderState
										|| OrderState.FINISHED_HAND == orderState) {
									if (statChangedAction != null && !StringUtility.isEmpty(orderID)) {
										statChangedAction.onOrderFinished(responseData.obj);
										// Unregistering a receiver that isn't registered throws,
										// so the failure is caught and only printed.
										try {
											context.unregisterReceiver(btReceiver);
										} catch (Exception e) {
											e.printStackTrace();
										}
										LatLngControlUtility.clearLocations();
									}
									// reset runs even without a listener, so polling still stops,
									// and the return skips the repost below.
									reset();
									return;
								} else if (OrderState.DOING_EXCEPTION == orderState
										|| OrderState.PARKING == orderState
										|| OrderState.DOING_NORMAL == orderState) {
									if (statChangedAction != null)
										statChangedAction.onOrderUpdate(responseData.obj);
								} else if (OrderState.OPEN_ORDER_ERROR == orderState 
										|| OrderState.NONE == orderState) {
									if (statChangedAction != null)
										statChangedAction.onOpenError();
								}
							}
						}
					}
					// Reached after a network failure or a non-success code as well, so errors
					// don't stop polling; the null checks keep a response that arrives after
					// stopCheckTask from restarting the loops.
					if (checkHandler != null)
						checkHandler.postDelayed(runnable, taskInterval);
					if (poiHandler != null)
						poiHandler.postDelayed(poiRunnable, taskInterval);
				}

				@Override
				public Class responseType() {
					return FetchOrderStateInfoResponseData.class;
				}
			});
		}
    };
	/**
	 * Doesn't reschedule itself: it runs once from startCheckTask and then once per state
	 * response, after the same interval.
	 */
	private Runnable poiRunnable = new Runnable() {
        @Override
        public void run() {
			//订单位置信息提交
			// The positions sent are kept, so that positions queued during the upload stay queued.
			final List<LocationInfo> sentLocations = new ArrayList<>(LatLngControlUtility.locations);
			new NetworkTask().putOrderGeo(orderID, new UploadLocationRequestData(LatLngControlUtility.getGeoStr()), new INetworkTaskResult<BaseResponseData>() {

				@Override
				public Class responseType() {
					return BaseResponseData.class;
				}

				@Override
				public void onNetworkTaskResult(NetworkTaskResult result, BaseResponseData response) {
					if (response != null && NetworkTaskResult.SUCCESS == result && response.isSuccessCode()) {
						// The positions sent are cleared only after a successful upload. On failure
						// they stay and go out with the next upload.
						LatLngControlUtility.locations.removeAll(sentLocations);
					}
				}
			});
        }
    };
    
    /**
     * 开启核心服务，监听订单状态
     */
    public void startCheckTask(Context context) {
    	this.context = context;
        if (checkHandler != null) {
            // Earlier handlers are cancelled first, so calling this twice doesn't leave two
            // polling loops running.
            checkHandler.removeCallbacks(runnable);
            checkHandler = null;
        }
		if (poiHandler != null) {
			poiHandler.removeCallbacks(poiRunnable);
			poiHandler = null;
		}
        checkHandler = new Handler();
        checkHandler.post(runnable);
        poiHandler = new Handler();
        poiHandler.post(poiRunnable);
		// Both posted runnables run on this thread's looper only after this method returns, so
		// positions queued before this call are not uploaded for the new order.
		LatLngControlUtility.clearLocations();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(btReceiver, filter);
    }
    
    /**
     * Pending runs are cancelled and both handlers dropped; responses still in flight then find
     * null handlers and don't repost.
     */
    public void stopCheckTask() {
        if (checkHandler != null) {
            checkHandler.removeCallbacks(runnable);
            checkHandler = null;
        }
		if (poiHandler != null) {
			poiHandler.removeCallbacks(poiRunnable);
			poiHandler = null;
		}
    }
    
    /**
     * 监听手机蓝牙状态
     */
    private BroadcastReceiver btReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields ERROR, which matches neither branch, so such broadcasts are
            // ignored.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            if (blueState == BluetoothAdapter.STATE_OFF) {
            	ToastUtility.showTip(ResourcesUtility.getString(R.string.please_keep_bluetooth));
            	InputExceptionRequestData inputExceptionRequestData = new InputExceptionRequestData();
				inputExceptionRequestData.imei = LocalDataHelper.getOrderIMEI();
				inputExceptionRequestData.authCode = LocalDataHelper.getOrderAuthCode();
				inputExceptionRequestData.exception = BTExceptionType.CLOSE_BT_EXCEPTION.getValue();
            } else if (blueState == BluetoothAdapter.STATE_ON) {
            	// When Bluetooth comes back on, the lock is reconnected using the lock type saved
            	// locally; the outcome is only logged.
            	BleManager.getInstance(MainApplication.getContext()).reconnect(new OnReconnectListener() {
					@Override
					public void onConnected() {
						YLLog.debug("Reconnected successfully");
					}

					@Override
					public void onError() {
						YLLog.debug("Reconnected failed");
					}
				},  LocalDataHelper.getLockType());
            }
        }
    };
    
    /**
     * 订单状态改变监听
     *
     */
    public interface IOrderManagerStateChanged {
        public void onOrderFinished(OrderStateInfo info);
        public void onOrderUpdate(OrderStateInfo info);
        public void onOpenError();
    }

    /**
     * 设置订单状态监听器
     */
    public void setOnOrderFinishedListener(IOrderManagerStateChanged listener) {
        // Only one listener is held: a later call replaces the earlier one, and null silences the
        // callbacks because each use is null-checked.
        this.statChangedAction = listener;
    }

    public void unregisterReceiver() {
        // context is set only by startCheckTask, so before that there is nothing to unregister; a
        // receiver already removed after a finished order makes the call throw
        // IllegalArgumentException, which is logged.
        if (btReceiver == null || context == null)
            return;
        try {
            context.unregisterReceiver(btReceiver);
        } catch (IllegalArgumentException e) {
            YLLog.error(e.getMessage());
        }
        
    }
}
