/*
 * Runs the main map screen of a bike rental app: it shows the user's position, nearby bikes,
 * beacon parking points and geofence areas on a Google map, and switches between a free layout and
 * a riding layout. Each resume first passes a location permission check, then realResume asks the
 * server for the app version, user info, the current order and the notice bar, and picks the
 * layout. Location fixes from GpsInfoManager move the location marker, start the first bike and
 * beacon search, and keep the camera on the user during a ride. Marker taps open a walking-route
 * card for bikes or a parking-point dialog for beacons. OrderManager calls back through
 * IOrderManagerStateChanged to update the ride or send the user to the payment result screen. The
 * compass sensors turn the location marker.
 */
package com.yl.hawkintl.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnotro.ble.BleUnLockState;
import com.evnotro.ble.listener.OnReconnectListener;
import com.evnotro.ble.listener.OnUnLockLister;
import com.evnotro.ble.response.DeviceInfo;
import com.yl.hawkintl.R;
import com.yl.hawkintl.base.BaseMVPActivity;
import com.yl.hawkintl.base.BasePresenter;
import com.yl.hawkintl.base.IBaseView;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.AdSkipType;
import com.yl.hawkintl.enumeration.OrderState;
import com.yl.hawkintl.enumeration.RentState;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.log.YLLog;
import com.yl.hawkintl.manager.bluetooth.manager.BleManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.model.GeofenceInfo;
import com.yl.hawkintl.model.GpsPoint;
import com.yl.hawkintl.network.data.other.AdInfo;
import com.yl.hawkintl.network.data.other.BeaconInfo;
import com.yl.hawkintl.network.data.other.BikeInfo;
import com.yl.hawkintl.network.data.other.OrderStateInfo;
import com.yl.hawkintl.network.data.request.GoogleWalkRequestData;
import com.yl.hawkintl.network.data.response.AppVersionResponseData;
import com.yl.hawkintl.network.data.response.BeaconListResponseData;
import com.yl.hawkintl.network.data.response.BikeNumAroundBeaconResponseData;
import com.yl.hawkintl.network.data.response.GoogleRouteResponse;
import com.yl.hawkintl.network.data.response.NoticeBarResponseData;
import com.yl.hawkintl.network.data.response.SignUpResponseData;
import com.yl.hawkintl.network.data.response.UserOrderStateResponseData;
import com.yl.hawkintl.network.enumeration.LockType;
import com.yl.hawkintl.network.enumeration.NetworkTaskResult;
import com.yl.hawkintl.network.helper.INetworkTaskResult;
import com.yl.hawkintl.network.task.NetworkTask;
import com.yl.hawkintl.presenter.HomePresenterImpl;
import com.yl.hawkintl.utility.ActivityUtility;
import com.yl.hawkintl.utility.GpsUtility;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.ImageUtils;
import com.yl.hawkintl.utility.LatLngDistanceUtility;
import com.yl.hawkintl.utility.ServiceRelatedUtility;
import com.yl.hawkintl.utility.StringUtility;
import com.yl.hawkintl.utility.ToastUtility;
import com.yl.hawkintl.view.HomeView;
import com.yl.hawkintl.widget.view.BikeParkDetailDialogFragment;
import com.yl.hawkintl.widget.view.BleGuideDialogFragment;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for HomePresenterImpl, which finds bikes and hands them back through showBikes,
 * and as the listener for map, marker, camera and order events; most state lives in the fields
 * below and is shared across these callbacks.
 */
public class MainActivity extends BaseMVPActivity implements HomeView, OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, LocationSource.OnLocationChangedListener,
        GoogleMap.OnMapClickListener, OrderManager.IOrderManagerStateChanged {

    /**
     * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int LOCATION_CODE = 1001;
    public static final int CAMERA_CODE = 1002;
    public static final int PHONE_CODE = 1002;
    /**
     * Zoom used when centring on the user, on a tapped bike or on the last saved ride position.
     */
    private static final int ZOOM_LEVEL = 15;

    /**
     * Starting point shown on the map when there is no fix yet and no ride in progress.
     */
    private static final double LAT_CANADA_VICTORIA = 48.418577799516044;
    private static final double LON_CANADA_VICTORIA = -123.34217548370361;
    /**
     * 地图移动距离
     */
    private static final int CAMERA_MOVE_DISTANCE = 400;

    private final static int BEACON_SEARCH_RADIUS = 20000; // 灯塔搜索半径

    /**
     * Multiplies the stored unlock timeout in unlock to get the value handed to the Bluetooth
     * unlock call.
     */
    private final static int ONE_THOUSAND_MILLISECONDS = 1000;

    /**
     * Intent extra keys under which goToPayResultActivity puts the finished order's values for
     * PayResultActivity.
     */
    public static final String KEY_PARAM_PRICE = "KEY_PARAM_PRICE";
    public static final String KEY_PARAM_DISTANCE = "KEY_PARAM_DISTANCE";
    public static final String KEY_PARAM_TIME = "KEY_PARAM_TIME";
    public static final String KEY_PARAM_ORDERID = "KEY_PARAM_ORDERID";
    public static final String KEY_PARAM_BALANCE = "KEY_PARAM_BALANCE";
    public static final String KEY_PARAM_TAX_RATES = "KEY_PARAM_TAX_RATES";
    public static final String KEY_PARAM_COUPON = "KEY_PARAM_COUPON";
    public static final String KEY_PARAM_TAX_TYPE = "KEY_PARAM_TAX_TYPE";
    public static final String KEY_PARAM_BASE_PRICE = "KEY_PARAM_BASE_PRICE";
    /**
     * Extra key for the order ID passed to ReturnBikeActivity.
     */
    public static final String ORDER_ID = "orderId";
    /**
     * Fragment tag used to find and reuse an existing guide dialog instead of creating another.
     */
    public static final String FRAGMENT_TAG_GUIDE_DIALOG = "BleGuideDialogFragment";
    /**
     * Looked up only when notice bar data arrives, so it stays null until then; the version
     * overlay code checks for null before changing its clickability.
     */
    private RelativeLayout notificationBarRl;
    private ImageView notificationBarIv;

    /**
     * Banner shown only to users who are not signed in; tapping it opens the guide dialog.
     */
    private RelativeLayout rlUserGuide;

    @BindView(R.id.ib_home_service)
    ImageButton ibHomeService;
    @BindView(R.id.ib_scan_bottom)
    ImageButton ibScanBottom;
    @BindView(R.id.ib_location)
    ImageButton ibLocation;
    @BindView(R.id.ib_attention)
    ImageButton ibAttention;
    @BindView(R.id.ll_finish_order_hand)
    LinearLayout llFinishOrderHand;
    @BindView(R.id.rl_order_detail)
    FrameLayout rlOrderDetail;
    @BindView(R.id.rl_finish_order_by_hand)
    RelativeLayout rlFinishOrderByHand;
    @BindView(R.id.rl_bike_detail)
    LinearLayout rlBikeDetail;
    @BindView(R.id.tv_bike_detail_distance)
    TextView tvBikeDetailDistance;
    @BindView(R.id.tv_bike_detail_price)
    TextView tvBikeDetailPrice;
    @BindView(R.id.tv_bike_detail_time)
    TextView tvBikeDetailTime;
    @BindView(R.id.ib_refresh)
    ImageButton ibRefresh;
    private BleGuideDialogFragment bleGuideDialogFragment;

    /**
     * FREE or RENT; bike searches and the bike detail card only happen while FREE.
     */
    private RentState rentState = RentState.FREE;

    /**
     * Latest fix from the location listener; moveCamera and the locate button read it, and onPause
     * saves it during a ride.
     */
    private Location lastLocation;
    /**
     * Current user position; it is the start point of the walking route request and the reference
     * point for the camera distance check in onCameraIdle.
     */
    private LatLng locationLatLng = null;
    /**
     * Centre of the last area search; the refresh button searches again around it.
     */
    private LatLng cameraCenter = null;
    /**
     * When true, the next moveCamera or locate-button press recentres the camera on the user, then
     * it drops back to false so later fixes do not pull the map away from where the user panned.
     */
    private boolean isMoveCamera = true;
    /**
     * Reused between fixes so that only the position changes; the icon and anchor are set once.
     */
    private MarkerOptions markerOptions;
    private Marker locationMarker = null;
    /**
     * Makes firstSearchBikes run once per resume; onPause clears it.
     */
    private boolean hasSearchedBike = false;

    /** 灯塔搜索半径内的灯塔 */
    private List<Marker> beaconMarkersList = new ArrayList<Marker>();

    /**
     * app版本号信息相关view
     */
    private LinearLayout llVersion;
    /**
     * Views of the version update overlay, found in initView and filled by checkoutVersion.
     */
    private TextView tvVersionTitle;
    private TextView tvVersionMsg;
    private TextView tvVersionBtn;
    private TextView tvVersionBtnCancel;

    /**
     * Same object that initPresenter returns to the base class; null until that runs.
     */
    private HomePresenterImpl presenter;

    @BindView(R.id.iv_customer)
    ImageView ivCustomer;
    @BindView(R.id.tv_order_bike_id)
    TextView tvOrderBikeId;
    private SupportMapFragment supportMapFragment;
    /**
     * Stays null until onMapReady and is cleared again in unregisterListeners;
     * requestNearbyBeacons uses it without a null check.
     */
    private GpsInfoManager gpsInfoManager;
    private GoogleMap googleMap;
    /**
     * Bike markers only; beacon markers and the location marker are kept apart so clearing bikes
     * leaves them on the map.
     */
    private List<Marker> markers = new ArrayList<>();
    @BindView(R.id.btn_return_back)
    Button btnReturnBack;
    @BindView(R.id.btn_return_unlock)
    Button btnReturnUnlock;

    /**
     * Taken from order updates and passed to ReturnBikeActivity by the return button.
     */
    private String orderId;
    private String orderBikeNo = "";
    /**
     * Kept after lookup by tag so an already added parking dialog is reused.
     */
    private BikeParkDetailDialogFragment mBikeParkDetailDialogFragment;
    /** 弹出Dialog 显示灯塔详细信息 */
    public static final String FRAGMENT_TAG_PARK_DETAIL_DIALOG = "ParkDetailDialogFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs before the early return, so even a finishing instance gets its
        // layout and views set up.
        super.onCreate(savedInstanceState);

        // 被带到前台的实例直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The map loads asynchronously; everything that needs the map waits for onMapReady.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);

        // Registers for order finish and update callbacks; unregisterListeners clears this again
        // on destroy.
        OrderManager.getInstance().setOnOrderFinishedListener(this);
        // Starts the compass readings here, and onResume registers them again after onPause
        // released them.
        getSensor();
        // Only the check is called; its result is not used here.
        GpsUtility.isGpsEnable(this);
    }

    @Override
    public IBaseView initMVPView() {
        return this;
    }

    /**
     * check version
     */
    private void checkoutVersion() {
        // Runs only when MainApplication.IS_UPDATE is set, from realResume; the overlay appears
        // only when the server marks an update and gives a non-empty URL.
        NetworkTask networkTask = new NetworkTask();
        networkTask.getAppVersion(null, new INetworkTaskResult<AppVersionResponseData>() {

            @Override
            public Class responseType() {
                return AppVersionResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, final AppVersionResponseData responseData) {
                // A failed call, an empty body or a server error code leaves IS_UPDATE set, so the
                // check runs again on the next resume.
                if (responseData == null || NetworkTaskResult.SUCCESS != result || !responseData.isSuccessCode()) {
                    return;
                }
                // Cleared on any good answer, update or not, so the version is checked only once
                // while the flag stays false.
                MainApplication.IS_UPDATE = false;
                // While the overlay is up, the account icon and notice bar stop taking taps, and
                // the cancel button makes them clickable again.
                if (responseData.obj.updated && !StringUtility.isEmpty(responseData.obj.url)) {
                    llVersion.setVisibility(View.VISIBLE);
                    ivCustomer.setClickable(false);
                    if (notificationBarRl != null) {
                        notificationBarRl.setClickable(false);
                    }
                    // A forced update hides the cancel button, so the overlay can only be left by
                    // downloading.
                    if (responseData.obj.forced) {
                        tvVersionBtnCancel.setVisibility(View.GONE);
                    } else {
                        tvVersionBtnCancel.setVisibility(View.VISIBLE);
                    }
                    tvVersionTitle.setText(R.string.please_download_the_latest);
                    if (!StringUtility.isEmpty(responseData.obj.description)) {
                        tvVersionMsg.setText(responseData.obj.description);
                    }
                    // The listener captures this response's URL, so a later check replaces it with
                    // the newer one.
                    tvVersionBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoDownload(responseData.obj.url);
                        }
                    });

                }

            }
        });
    }

    /**
     * When several apps can open the intent and none is the default, the platform resolves it to
     * its own chooser, whose package is "android"; so this returns false exactly when a chooser
     * would appear.
     */
    public boolean hasPreferredApplication(Context context, Intent intent) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return !"android".equals(resolveInfo.activityInfo.packageName);
    }

    private void gotoDownload(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);

            // Without a default handler, the URL is sent straight to the built-in browser
            // component instead of opening a chooser; a phone without that browser gets the
            // chooser.
            if (!hasPreferredApplication(this, intent)) {
                // The explicit browser component is kept only if it resolves on this device;
                // otherwise the component is cleared and the intent stays implicit.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    intent.setComponent(null);
                }
            }

            // Any failure, such as a bad URL or no app to open it, is caught and only logged.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * check user order state
     */
    private void checkoutUserOrderState() {
        // Skipped while a ride is already known locally, so a running order is not set up twice.
        if (UserManager.getInstance().isUserSignIn() && !OrderManager.getInstance().isDoingOrder()) {
            NetworkTask networkTask = new NetworkTask();
            networkTask.getUserOrderState(null, new INetworkTaskResult<UserOrderStateResponseData>() {

                @Override
                public Class responseType() {
                    return UserOrderStateResponseData.class;
                }

                @Override
                public void onNetworkTaskResult(NetworkTaskResult result, final UserOrderStateResponseData responseData) {
                    if (responseData == null || NetworkTaskResult.SUCCESS != result || !responseData.isSuccessCode()) {
                        return;
                    }
                    // Only a non-empty order ID in state DOING_NORMAL counts as a ride; any other
                    // answer resets the free layout, stops GPS updates and drops the Bluetooth
                    // link.
                    if (!StringUtility.isEmpty(responseData.obj.id) &&
                            responseData.obj.getOrderState() == OrderState.DOING_NORMAL) {
                        fetchOrderState(responseData);
                        ServiceRelatedUtility.startGpsService(MainActivity.this,
                                "com.yl.hawkintl.service.GpsUpdateService");
                    } else {
                        resetFreeUIState();
                        ServiceRelatedUtility.stopGpsService(MainActivity.this,
                                "com.yl.hawkintl.service.GpsUpdateService");
                        // The Bluetooth manager is only disconnected if it was set up before, so
                        // this path does not create it.
                        if (BleManager.hasInitialized()) {
                            BleManager.getInstance(MainActivity.this).disconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * 用户正在骑车 显示骑车界面
     * @param responseData 响应数据
     */
    public void fetchOrderState(UserOrderStateResponseData responseData) {
        // Switches the layout before storing the order, so the ride layout appears even if the
        // later steps fail.
        setRentUI();
        // The order ID goes both to local storage and to OrderManager, which is what isDoingOrder
        // and the hand-return web page read.
        LocalDataHelper.saveOrderID(responseData.obj.id);
        OrderManager.getInstance().setDoingOrderID(responseData.obj.id);
        // The check task is started with the application context so it does not hold this
        // activity.
        OrderManager.getInstance().startCheckTask(MainApplication.getContext());
        YLLog.error("locktype" + LocalDataHelper.getLockType());
        YLLog.error("bt : " + LocalDataHelper.getBTBaseURL());
        // Reconnects only for the Bluetooth lock type when no link is up; other lock types skip
        // Bluetooth entirely.
        if (LocalDataHelper.getLockType() == LockType.WULIAN_BT.getValue()
                && !BleManager.getInstance(this).isBluetoothConnected()) {
            YLLog.error("To do retry connect");
            retryToConnectBT();
        }
    }

    /**
     * The result is only logged; a failed reconnect leaves the ride screen as it is.
     */
    private void retryToConnectBT() {
        BleManager.getInstance(this).reconnect(new OnReconnectListener() {
            @Override
            public void onConnected() {
                YLLog.debug("Reconnected successfully");
            }

            @Override
            public void onError() {
                YLLog.debug("Reconnected failed");
            }
        }, LocalDataHelper.getLockType());
    }

    /**
     * Both sensors feed the same listener, which needs a reading from each to compute the heading;
     * SENSOR_DELAY_GAME gives frequent updates for a smooth marker turn.
     */
    private void getSensor() {
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        manager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        manager.registerListener(sensorListener, magnetic, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStart() {
        // The map fragment gets its lifecycle call before the base onStart.
        if (supportMapFragment != null) {
            supportMapFragment.onStart();
        }
        super.onStart();
    }

    /**
     * 先检查定位权限，通过后再执行真实的onResume
     */
    @Override
    protected void onResume() {
        // Runs before the permission check, so the base class has resumed even when the check then
        // ends the activity.
        super.onResume();
        // The compass sensors let go in onPause are taken again.
        getSensor();

        // On Android 6 and later with a permission missing, realResume waits for
        // onRequestPermissionsResult; otherwise it runs at once.
        checkGpsPermissionForResume();
    }

    /**
     * 权限check通过后的真实onResume
     */
    public void realResume() {
        // The version check runs for everyone, but user info, order state and the notice bar need
        // a signed-in user.
        if (MainApplication.IS_UPDATE) {
            checkoutVersion();
        }
        if (UserManager.getInstance().isUserSignIn()) {
            checkoutUserInfo();
            checkoutUserOrderState();
            requestNotificationBarInfo();
        }
        // The guide banner shows only to users who are not signed in.
        rlUserGuide.setVisibility(UserManager.getInstance().isUserSignIn() ? View.GONE : View.VISIBLE);
        if (supportMapFragment != null) {
            supportMapFragment.onResume();
        }
        // Uses the local order flag; checkoutUserOrderState above may still switch the layout when
        // the server answer arrives.
        if (UserManager.getInstance().isUserSignIn() && OrderManager.getInstance().isDoingOrder()) {
            OrderManager.getInstance().startCheckTask(getApplicationContext());
            setRentUI();
            ServiceRelatedUtility.startGpsService(MainActivity.this, "com.yl.hawkintl.service.GpsUpdateService");
        } else {
            resetFreeUIState();
            // Outside a ride the saved ride position is dropped, so setLastLocationMark is used
            // only for a ride in progress.
            LocalDataHelper.removeLastLocation();
            ServiceRelatedUtility.stopGpsService(MainActivity.this, "com.yl.hawkintl.service.GpsUpdateService");
        }
        // Lets the next location fix recentre the camera and search again after coming back to
        // this screen.
        isMoveCamera = true;
    }

    /**
     * Called from the location listener after each fix; it needs the presenter and a known
     * position.
     */
    private void firstSearchBikes() {

        if (presenter == null || locationLatLng == null) {
            return;
        }

        // Only a free user is searched for, and only once until onPause clears hasSearchedBike.
        if (rentState == RentState.FREE && !hasSearchedBike) {

            presenter.searchBikes(locationLatLng.latitude, locationLatLng.longitude, false);
            requestNearbyBeacons(locationLatLng.latitude, locationLatLng.longitude);
            // The flag is set before the camera move, so the search in moveCamera can still run
            // once more at the same point while isMoveCamera is true.
            hasSearchedBike = true;
            // Any bike markers still on the map are removed here, before the search answer arrives
            // in showBikes.
            removeMarker();
            moveCamera();
            YLLog.debug("csx", "firstSearchBikes");
        }

    }

    /**
     * 设置骑车界面
     */
    public void setRentUI() {
        // 初始化骑车界面
        rlBikeDetail.setVisibility(View.GONE);
        // Bike markers and the bike card are cleared because no new bike is picked during a ride.
        removeMarker();
        // Set before the other views so later searches from camera moves are already blocked.
        rentState = RentState.RENT;
        ivCustomer.setVisibility(View.GONE);
        // Uses the mode saved by the last order update, so the right return layout shows before a
        // new update arrives.
        showReturnByHandLayout(LocalDataHelper.getReturnBackModeCode());
        rlOrderDetail.setVisibility(View.VISIBLE);
        ibLocation.setVisibility(View.GONE);
        ibHomeService.setVisibility(View.GONE);
        ibScanBottom.setVisibility(View.GONE);
        // The words under the bottom buttons and beside the account icon go with them.
        findViewById(R.id.ll_home_buttons).setVisibility(View.GONE);
        findViewById(R.id.tv_customer_label).setVisibility(View.GONE);
    }

    /**
     * 显示网点还车布局
     * @param returnBackModeCode returnBackModeCode
     */
    private void showReturnByHandLayout(int returnBackModeCode) {
        // Modes 1 and 2 show the hand-return strip and every other value shows the full
        // hand-return panel; for example mode 0 hides the strip and shows the panel. Both open the
        // same web page.
        switch (returnBackModeCode) {
            case 1:
            case 2:
                llFinishOrderHand.setVisibility(View.VISIBLE);
                rlFinishOrderByHand.setVisibility(View.GONE);
                break;
            default:
                llFinishOrderHand.setVisibility(View.GONE);
                rlFinishOrderByHand.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Mirror of setRentUI for the free state; it also resets rentState so searches and the bike
     * card work again.
     */
    private void resetFreeUIState() {
        // 初始化免费状态UI
        rentState = RentState.FREE;
        ivCustomer.setVisibility(View.VISIBLE);
        rlOrderDetail.setVisibility(View.GONE);
        ibLocation.setVisibility(View.VISIBLE);
        ibHomeService.setVisibility(View.VISIBLE);
        ibScanBottom.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_home_buttons).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_customer_label).setVisibility(View.VISIBLE);
        // Clears the stored order and Bluetooth data so a later resume does not treat the ride as
        // still running.
        LocalDataHelper.removeOrderID();
        LocalDataHelper.removeAboutBTData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        // Bike markers are removed whenever the map is paused, and the next resume searches again.
        if (supportMapFragment != null) {
            supportMapFragment.onPause();
            removeMarker();
        }
        // Lets firstSearchBikes run again after the next resume.
        hasSearchedBike = false;
        // The position is saved only during a ride; setLastLocationMark reads it back when the map
        // opens with an order still in progress, and it is stored as float.
        if (lastLocation != null && OrderManager.getInstance().isDoingOrder()) {
            LocalDataHelper.saveLastLatitude((float) lastLocation.getLatitude());
            LocalDataHelper.saveLastLongitude((float) lastLocation.getLongitude());
        }
        YLLog.debug("csx", "MainActivity onPause");
    }

    /**
     * The map fragment stops before the base onStop.
     */
    @Override
    protected void onStop() {
        if (supportMapFragment != null) {
            supportMapFragment.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        YLLog.debug("csx", "MainActivity onDestory");
        // During a ride the location service is left running and only OrderManager's receiver is
        // unregistered; otherwise the location service is shut down.
        if (OrderManager.getInstance().isDoingOrder()) {
            OrderManager.getInstance().unregisterReceiver();
        } else if (gpsInfoManager != null) {
            gpsInfoManager.destroyLocationService();
        }
        // Runs last, after the order branch has used gpsInfoManager.
        unregisterListeners();
    }

    /**
     * 解除组件监听器
     */
    private void unregisterListeners() {
        // Clears the listener before dropping the reference so the manager no longer calls back
        // into this activity.
        if (gpsInfoManager != null) {
            gpsInfoManager.setListener(null);
            gpsInfoManager = null;
        }
        // Map listeners exist only if onMapReady ran.
        if (googleMap != null) {
            googleMap.setOnCameraIdleListener(null);
            googleMap.setOnMarkerClickListener(null);
        }
        // OrderManager is a singleton, so clearing the listener stops it holding this destroyed
        // activity.
        OrderManager.getInstance().setOnOrderFinishedListener(null);
    }

    /**
     * Keeps its own typed reference so searches can be called without casting.
     */
    @Override
    public BasePresenter initPresenter() {
        presenter = new HomePresenterImpl();
        return presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        // The main screen shows no navigation icon in its toolbar.
        toolbar.setNavigationIcon(null);

        ibScanBottom.setOnClickListener(this);
        ibHomeService.setOnClickListener(this);
        ibLocation.setOnClickListener(this);
        ibAttention.setOnClickListener(this);
        ibRefresh.setOnClickListener(this);
        btnReturnBack.setOnClickListener(this);
        btnReturnUnlock.setOnClickListener(this);
        rlFinishOrderByHand.setOnClickListener(this);
        /**
         * 版本更新相关
         */
        llVersion = findViewById(R.id.ll_version);
        // 拦截触摸事件，防止点击穿透到背后的地图
        llVersion.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The version views are looked up once here, so checkoutVersion must only run after
        // initView.
        tvVersionTitle = findViewById(R.id.tv_version_title);
        tvVersionMsg = findViewById(R.id.tv_version_msg);
        tvVersionBtn = findViewById(R.id.tv_version_btn);
        tvVersionBtnCancel = findViewById(R.id.tv_version_btn_cancel);
        // Cancel only hides the overlay; IS_UPDATE is already false, so it will not come back
        // until the flag is set again.
        tvVersionBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                llVersion.setVisibility(View.GONE);
                ivCustomer.setClickable(true);
                if (notificationBarRl != null) {
                    notificationBarRl.setClickable(true);
                }
            }
        });

        // Both hand-return entries append the stored order ID to the same URL; the other one is
        // handled in onClick.
        rlUserGuide = findViewById(R.id.rl_user_guide);
        rlUserGuide.setOnClickListener(view -> showUserGuideDialog());

        // Reads the order ID at tap time, so it uses whatever order is stored at that moment.
        llFinishOrderHand.setOnClickListener(v -> ActivityUtility
                .goToWebActivity(MainActivity.this,
                        StaticConfigure.getFinishOrderByHandUrl() + LocalDataHelper.getOrderID()));
    }

    /**
     * 显示用户指南弹窗
     */
    private void showUserGuideDialog() {
        // Looks up the dialog by tag first so a dialog kept by the fragment manager is reused.
        bleGuideDialogFragment =
                (BleGuideDialogFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_GUIDE_DIALOG);
        if (bleGuideDialogFragment == null) {
            bleGuideDialogFragment = BleGuideDialogFragment.newInstance();
        }
        bleGuideDialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_GUIDE_DIALOG);
    }

    /**
     * 显示单车停车详情对话框
     * @param beaconInfo beaconInfo
     */
    private void showBikeParkDetailDiaglog(BeaconInfo beaconInfo) {

        // Reuses an existing dialog by tag and only replaces its arguments when a beacon is given.
        mBikeParkDetailDialogFragment =
                (BikeParkDetailDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(FRAGMENT_TAG_PARK_DETAIL_DIALOG);
        if (mBikeParkDetailDialogFragment == null) {
            mBikeParkDetailDialogFragment = BikeParkDetailDialogFragment.newInstance();
        }
        // The dialog reads these keys; bikeNum is the count made in requestBikeNumAroundBeacon,
        // not a server field.
        if (beaconInfo != null) {
            Bundle args = new Bundle();
            args.putString("name", beaconInfo.name);
            args.putString("url", beaconInfo.image);
            args.putString("address", beaconInfo.address);
            args.putDouble("price", beaconInfo.price);
            args.putInt("bikeNum", beaconInfo.bikeNum);
            args.putString("rule", beaconInfo.remark);
            mBikeParkDetailDialogFragment.setArguments(args);
        }
        mBikeParkDetailDialogFragment.show(getSupportFragmentManager(), FRAGMENT_TAG_PARK_DETAIL_DIALOG);
    }

    /**
     * 地图加载好了的回调：地图管理监听器
     * @param googleMap googleMap
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stores the map first, since addLocationMarker and the other helpers skip their map work
        // while it is null.
        YLLog.debug("csx", "onMapReady");
        this.googleMap = googleMap;
        // One filled polygon is added per geofence, with its points in file order; an empty list
        // adds none.
        List<GeofenceInfo> geofenceInfos = readGeofenceInfos();
        for (GeofenceInfo geofenceInfo: geofenceInfos) {
            PolygonOptions polygonOptions = new PolygonOptions();
            List<GpsPoint> points = geofenceInfo.getPoints();
            for (GpsPoint point: points) {
                polygonOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            polygonOptions.fillColor(0x7F98F5FF);
            googleMap.addPolygon(polygonOptions);
        }
        // On the first map load the manager is only fetched; on a later load the location request
        // is started again.
        if (gpsInfoManager == null) {
            gpsInfoManager = GpsInfoManager.getInstance(getApplicationContext());
        } else {
            gpsInfoManager.startLocationRequest();
        }
        // Each fix first moves the marker, which sets locationLatLng; firstSearchBikes needs that
        // value, so the order of these calls matters.
        gpsInfoManager.setListener((locationResult) -> {
            YLLog.debug("csx", "onLocationResult: " + locationResult.toString());
            double lat = locationResult.getLastLocation().getLatitude();
            double lon = locationResult.getLastLocation().getLongitude();
            // 放在此处刷新marker位置
            addLocationMarker(new LatLng(lat, lon));
            // Saved before firstSearchBikes because moveCamera, which it calls, reads
            // lastLocation.
            lastLocation = locationResult.getLastLocation();
            firstSearchBikes();
            handleMapMoveWhenOrderDoing();
        });
        // Before any fix, a ride shows the last saved ride position and otherwise the map opens on
        // Victoria.
        if (!OrderManager.getInstance().isDoingOrder()) {
            setInitialMarker();
        } else {
            setLastLocationMark();
        }
        // Listeners are set last, after the first markers and camera move.
        googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
    }

    /**
     * Any IOException leaves an empty list, so the map just shows no geofences.
     */
    private List<GeofenceInfo> readGeofenceInfos() {
        // The file is read from the app's assets as a JSON array of geofences, each with its
        // list of points; the stream is closed after reading.
        try (InputStream inputStream = getResources().getAssets().open("canada_geofence.json")) {
            Gson gson = new Gson();
            TypeToken<List<GeofenceInfo>> typeToken = new TypeToken<List<GeofenceInfo>>() {
            };
            return gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), typeToken.getType());
        } catch (IOException e) {
            Log.e("readGeofenceInfos", e.getMessage(), e);
        }
        // Reached only when opening or reading the asset failed.
        return new ArrayList<>();
    }

    /**
     * 订单运行时处理地图移动
     */
    private void handleMapMoveWhenOrderDoing() {
        // During a ride each fix recentres the camera on the user without changing the zoom.
        if (OrderManager.getInstance().isDoingOrder() && googleMap != null && locationLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(locationLatLng));
            YLLog.debug("csx", "handleMapMoveWhenOrderDoing");
        }
    }

    /**
     * 在维多利亚设置一个marker
     */
    private void setInitialMarker() {
        // Zoom 8 shows a wide area around the city instead of street level.
        LatLng victoriaPosition = new LatLng(LAT_CANADA_VICTORIA, LON_CANADA_VICTORIA);
        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(victoriaPosition).title("Marker in Victoria");
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(victoriaPosition));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(8));
        }
    }

    /**
     * Returns true in every case, so the map's own tap handling, such as centring and an info
     * window, does not run.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        // A bike marker zooms in on the bike; a beacon marker gets the tapped icon and asks how
        // many bikes are near it.
        if (marker.getTag() instanceof BikeInfo) {

            // 点击单车 放大显示
            BikeInfo bikeInfo = (BikeInfo) marker.getTag();
            LatLng latLng = new LatLng(bikeInfo.latitude, bikeInfo.longitude);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
        } else if (isShowBeaconDetailStyle(marker)) {

            // 点击灯塔图标 变大
            marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_main_marker_beacon_clicked)));

            // 加载BikeParkDetailDialogFragment
            requestBikeNumAroundBeacon((BeaconInfo) marker.getTag(), 100);
        }
        // Only non-beacon markers in the free state reach here; markers without a tag, such as the
        // location marker, give null and are skipped.
        if (rentState == RentState.FREE && !isShowBeaconDetailStyle(marker)) {
            BikeInfo bikeInfo = (BikeInfo) marker.getTag();
            if (bikeInfo != null) {
                YLLog.error("bikeInfo : " + bikeInfo.toString());
                requestBikeDetail(new LatLng(bikeInfo.latitude, bikeInfo.longitude), bikeInfo.bike.price);
            }
        }
        return true;
    }

    /**
     * Shows a loading dialog that the callback always closes, then asks for a walking route from
     * the user to the bike.
     */
    private void requestBikeDetail(LatLng position, float price) {

        showLoading();

        NetworkTask networkTask = new NetworkTask();
        // locationLatLng is the start point, so the route begins at the latest fix.
        GoogleWalkRequestData data = new GoogleWalkRequestData(locationLatLng, position);
        networkTask.googleRequest(data, new INetworkTaskResult<GoogleRouteResponse>() {
            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, GoogleRouteResponse googleRouteResponse) {
                YLLog.error(String.valueOf(googleRouteResponse));
                cancelLoadingDialog();
                // A failed request or an answer without a route shows no walk to the bike.
                if (googleRouteResponse == null || googleRouteResponse.routes == null || googleRouteResponse.routes.isEmpty()) {
                    return;
                }
                rlBikeDetail.setVisibility(View.VISIBLE);
                // The text up to the first space is kept and the unit word is dropped. For example,
                // "350 m" shows "350 " and "1.2 km" shows "1.2 ".
                String dis = googleRouteResponse.routes.get(0).legs.get(0).distance.text;
                dis = dis.substring(0, dis.indexOf(" ") + 1);
                tvBikeDetailDistance.setText(dis);
                tvBikeDetailPrice.setText(price + "");
                // The time keeps the text before "min"; for example "12 mins" shows "12 ".
                String time = googleRouteResponse.routes.get(0).legs.get(0).duration.text;
                time = time.substring(0, time.indexOf("min"));
                tvBikeDetailTime.setText(time);
            }

            @Override
            public Class responseType() {
                return GoogleRouteResponse.class;
            }
        });
    }

    /**
     * Signed-in users go to the account screen; others go to country selection, which starts
     * sign-in.
     */
    public void customerCenter(View view) {
        if (UserManager.getInstance().isUserSignIn()) {
            Intent customerIntent = new Intent(this, CustomerCenterActivity.class);
            startActivity(customerIntent);
        } else {
            Intent signInIntent = new Intent(this, CountrySelectActivity.class);
            startActivity(signInIntent);
        }
    }

    @Override
    public void onClick(View view) {
        // Any button press closes the bike detail card first.
        rlBikeDetail.setVisibility(View.GONE);
        switch (view.getId()) {
            // Scanning needs location on, a signed-in user and an ACTIVE or AUTHORIZE status; any
            // other status is sent to the wallet screen instead.
            case R.id.ib_scan_bottom:
                if (!GpsUtility.isGpsEnable(this)) {
                    ToastUtility.showTip(getString(R.string.enable_location_hint));
                    return;
                }
                if (!UserManager.getInstance().isUserSignIn()) {
                    Intent signInIntent = new Intent(this, CountrySelectActivity.class);
                    startActivity(signInIntent);
                    return;
                } else if (UserManager.getInstance().getUserStatus() != UserStatus.ACTIVE
                        && UserManager.getInstance().getUserStatus() != UserStatus.AUTHORIZE) {
                    startActivity(new Intent(this, MyWalletActivity.class));
                    return;
                }
                // Opens the scanner directly or after the camera permission is granted.
                checkCameraPermissionForScan();
                break;
            case R.id.ib_home_service:
                // Support chat always registers a guest first, then signs in the known user when
                // there is one, before showing the conversation list.
                Intercom.client().registerUnidentifiedUser();
                if (UserManager.getInstance().isUserSignIn()) {
                    Intercom.client().registerIdentifiedUser(
                            Registration.create().withUserId(UserManager.getInstance().getUserID()));
                }
                Intercom.client().displayConversationsList();
                break;
            case R.id.ib_location:
                // Set to true and used at once, so every press recentres on the latest fix when
                // location is on and a fix exists.
                isMoveCamera = true;
                if (!GpsUtility.isGpsEnable(this)) {
                    ToastUtility.showTip(getString(R.string.enable_location_hint));
                    return;
                }
                if (isMoveCamera && lastLocation != null) {
                    LatLng latLng = new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
                    isMoveCamera = false;
                }
                break;
            case R.id.btn_return_back:
                // Passes the order ID from the last order update; it is null if no update has
                // arrived yet.
                Intent returnIntent = new Intent(this, ReturnBikeActivity.class);
                returnIntent.putExtra(ORDER_ID, orderId);
                startActivity(returnIntent);
                break;
            case R.id.btn_return_unlock:
                // unlock closes this dialog on every path: success, error or a non-Bluetooth lock.
                showLoadingDialog();
                unlock();
                break;
            case R.id.ib_attention:
                ActivityUtility.goToWebActivity(this, StaticConfigure.getHomeAttentionUrl());
                break;
            case R.id.ib_refresh:
                // Searches around the last search centre, passing true where the automatic
                // searches pass false; before any search the centre is null and nothing happens.
                if (cameraCenter != null) {
                    presenter.searchBikes(cameraCenter.latitude, cameraCenter.longitude, true);
                    requestNearbyBeacons(cameraCenter.latitude, cameraCenter.longitude);
                }
                break;
            case R.id.rl_finish_order_by_hand:
                ActivityUtility.goToWebActivity(MainActivity.this,
                        StaticConfigure.getFinishOrderByHandUrl() + LocalDataHelper.getOrderID());
                break;
            default:
                break;
        }

    }

    /**
     * Called from firstSearchBikes after a fix; it updates both the user position and the search
     * centre to lastLocation.
     */
    private void moveCamera() {
        if (lastLocation != null) {
            locationLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            cameraCenter = locationLatLng;
            // Moves the camera and searches only once per isMoveCamera cycle; later fixes just
            // update the stored positions.
            if (isMoveCamera) {
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
                isMoveCamera = false;
                // During a ride the camera still moves here, but no bikes or beacons are searched.
                if (rentState == RentState.FREE) {
                    presenter.searchBikes(locationLatLng.latitude, locationLatLng.longitude, false);
                    requestNearbyBeacons(locationLatLng.latitude, locationLatLng.longitude);
                }
            }

        }
    }

    /**
     * Called by the presenter with search results; old bike markers are removed first, so only the
     * latest search shows.
     */
    @Override
    public void showBikes(List<BikeInfo> bikes) {
        removeMarker();
        // One icon is decoded and shared by all bike markers in this batch.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_main_bike_marker_a1_clicked));
        for (BikeInfo bikeInfo : bikes) {
            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(
                    bikeInfo.latitude, bikeInfo.longitude)).icon(bitmap));
            // The tag lets onMarkerClick tell bike markers from beacon markers.
            marker.setTag(bikeInfo);
            markers.add(marker);
        }
    }

    /**
     * Leaves beacon markers and the location marker in place.
     */
    private void removeMarker() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Searches again once the camera settles far enough from the user, measured by
     * LatLngDistanceUtility against CAMERA_MOVE_DISTANCE.
     */
    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        // cameraCenter is only set after locationLatLng has a value, so this null check also keeps
        // the distance call from getting a null start point.
        if (cameraCenter != null && cameraPosition.target != null &&
                LatLngDistanceUtility.getDistance(locationLatLng, cameraPosition.target) > CAMERA_MOVE_DISTANCE) {
            if (rentState == RentState.FREE) {
                presenter.searchBikes(googleMap.getCameraPosition().target.latitude,
                        googleMap.getCameraPosition().target.longitude, false);
            }
            requestNearbyBeacons(googleMap.getCameraPosition().target.latitude,
                    googleMap.getCameraPosition().target.longitude);
            // The distance is measured from the user, not from this stored centre, so every idle
            // stop far from the user searches again; beacons are refreshed in both states, bikes
            // only when free.
            cameraCenter = cameraPosition.target;
        }
    }

    /**
     * Moves the marker first so moveCamera sees the new position.
     */
    @Override
    public void onLocationChanged(Location location) {
        YLLog.debug("csx", "onLocationChanged location: " + location.toString());
        addLocationMarker(new LatLng(location.getLatitude(), location.getLongitude()));
        moveCamera();
    }

    /**
     * Replaces the old marker with a new one at the given point; the options are created once,
     * centred on the point, then only moved.
     */
    private void addLocationMarker(LatLng latLng) {
        locationLatLng = latLng;
        if (markerOptions == null) {
            markerOptions = new MarkerOptions().position(latLng).title("location")
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_main_map_marker_location))
                    .anchor(0.5f, 0.5f);
        } else {
            markerOptions.position(latLng);
        }
        // The old marker goes even if the map is not ready, and a new one is added only when the
        // map exists.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (googleMap != null) {
            locationMarker = googleMap.addMarker(markerOptions);
        }
    }

    /**
     * 请求通知栏信息
     */
    private void requestNotificationBarInfo() {
        // Asks for the notice bar; only a good answer reaches initNotificationBarViews.
        NetworkTask networkTask = new NetworkTask();
        networkTask.getNotificationBar(new INetworkTaskResult<NoticeBarResponseData>() {

            @Override
            public Class responseType() {
                return NoticeBarResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, NoticeBarResponseData responseDataBase) {
                if (responseDataBase == null || NetworkTaskResult.SUCCESS != result
                        || !responseDataBase.isSuccessCode()) {
                    return;
                }
                initNotificationBarViews(responseDataBase.obj);
            }
        });
    }

    /**
     * init notification bar views
     * @param adInfo adInfo
     */
    private void initNotificationBarViews(final AdInfo adInfo) {
        // The bar view is looked up here, so it stays null until the first good answer.
        notificationBarRl = findViewById(R.id.rl_notification_bar);
        // No notice hides the bar and its image, leaving the rest of the screen as is.
        if (adInfo == null) {
            if (notificationBarRl != null && notificationBarRl.getVisibility() == View.VISIBLE) {
                notificationBarRl.setVisibility(View.GONE);
            }
            if (notificationBarIv != null && notificationBarIv.getVisibility() == View.VISIBLE) {
                notificationBarIv.setVisibility(View.GONE);
            }
            return;
        }

        notificationBarRl.setVisibility(View.VISIBLE);
        // Only web notices get a tap action; other skip types show the bar with no click handler
        // set here.
        if (adInfo.getSkipType() == AdSkipType.WEB) {
            notificationBarRl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtility.goToWebActivity(MainActivity.this, adInfo.redirectUrl);
                }
            });
        }

        final ImageView notificationIconIv = findViewById(R.id.iv_notification_icon);
        TextView notificationMessageTv = findViewById(R.id.tv_notification_message);
        // Type 1 is text and type 2 is an image; any other type leaves the child views as they
        // were.
        if (adInfo.contentType == 1) // 文字
        {
            // This exact text hides the whole bar instead of showing it.
            if ("How to use".equals(adInfo.content)) {
                notificationBarRl.setVisibility(View.GONE);
            } else {
                notificationIconIv.setVisibility(View.GONE);
                notificationMessageTv.setVisibility(View.VISIBLE);
                notificationMessageTv.setText(adInfo.content);
            }
        } else if (adInfo.contentType == 2) // 图片
        {
            notificationIconIv.setVisibility(View.VISIBLE);
            notificationMessageTv.setVisibility(View.GONE);
            // The image and bar are shown again once the bitmap loads.
            ImageUtils.loadImage(this, adInfo.content, new ImageUtils.ILoadBitmapCallback() {

                @Override
                public void onLoaded(Bitmap bitmap) {
                    notificationIconIv.setImageBitmap(bitmap);
                    notificationIconIv.setVisibility(View.VISIBLE);
                    notificationBarRl.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Resets the state before leaving so this screen is free when the user comes back.
     */
    @Override
    public void onOrderFinished(OrderStateInfo orderInfo) {
        rentState = RentState.FREE;

        // The order ID is read from storage before removeOrderID below clears it; swapping these
        // steps would send an empty ID.
        goToPayResultActivity(orderInfo.price, orderInfo.length, orderInfo.rideTime,
                LocalDataHelper.getOrderID(), orderInfo.balance, orderInfo.basePrice, orderInfo.taxRates,
                orderInfo.taxType, orderInfo.couponReduce);
        // Clears the stored order and Bluetooth data, drops the link and stops GPS updates now
        // that the ride is over.
        LocalDataHelper.removeOrderID();
        LocalDataHelper.removeAboutBTData();
        BleManager.getInstance(this).disconnect();
        ServiceRelatedUtility.stopGpsService(MainActivity.this, "com.yl.hawkintl.service.GpsUpdateService");
    }

    /**
     * 进入支付界面
     * @param price 金额
     * @param mileage 里程
     * @param time 使用时间
     */
    private void goToPayResultActivity(float price, double mileage, int time, final String orderId,
                                       float balance, float basePrice, float taxRates, String taxType,
                                       float couponReduce) {
        // Each value goes under its KEY_PARAM_* key; price, balance and the tax figures as float,
        // mileage as double and ride time as int.
        Intent resultIntent = new Intent(this, PayResultActivity.class);
        resultIntent.putExtra(KEY_PARAM_PRICE, price);
        resultIntent.putExtra(KEY_PARAM_DISTANCE, mileage);
        resultIntent.putExtra(KEY_PARAM_TIME, time);
        resultIntent.putExtra(KEY_PARAM_ORDERID, orderId);
        resultIntent.putExtra(KEY_PARAM_BALANCE, balance);
        resultIntent.putExtra(KEY_PARAM_BASE_PRICE, basePrice);
        resultIntent.putExtra(KEY_PARAM_TAX_RATES, taxRates);
        resultIntent.putExtra(KEY_PARAM_TAX_TYPE, taxType);
        resultIntent.putExtra(KEY_PARAM_COUPON, couponReduce);
        startActivity(resultIntent);
    }

    /**
     * Called on each order check; a null update is ignored.
     */
    @Override
    public void onOrderUpdate(OrderStateInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }
        // The bike number is shown on the ride panel.
        orderBikeNo = orderInfo.bikeNo;
        tvOrderBikeId.setText(orderBikeNo);
        LocalDataHelper.saveIsInArea(orderInfo.isInArea);
        // Saved so the return button can pass it to ReturnBikeActivity.
        orderId = orderInfo.orderId;
        OrderStateInfo.OrderPriceRule orderPriceRule = orderInfo.orderPriceRule;
        // Saving the return mode lets setRentUI pick the same layout after a later resume.
        if (orderPriceRule != null) {
            LocalDataHelper.saveReturnBackModeCode(orderPriceRule.returnBackModeCode);
            showReturnByHandLayout(orderPriceRule.returnBackModeCode);
        }
    }

    /**
     * Drops the stored order and returns to the free layout.
     */
    @Override
    public void onOpenError() {
        LocalDataHelper.removeOrderID();
        LocalDataHelper.removeAboutBTData();
        resetFreeUIState();
        rentState = RentState.FREE;
    }

    /**
     * 获取用户个人信息的接口请求
     */
    private void checkoutUserInfo() {
        // Only a good answer updates the user; a server error or failed call shows the server
        // message when there is a body.
        NetworkTask networkTask = new NetworkTask();
        networkTask.userInfo(null, new INetworkTaskResult<SignUpResponseData>() {

            @Override
            public Class responseType() {
                return SignUpResponseData.class;
            }

            @Override
            public void onNetworkTaskResult(NetworkTaskResult result, SignUpResponseData responseDataBase) {
                // A null body shows nothing, even when the call failed.
                if (responseDataBase == null) {
                    return;
                }
                if (NetworkTaskResult.SUCCESS == result) {
                    if (responseDataBase.isSuccessCode()) {
                        handleLoginSuccess(responseDataBase);
                    } else {
                        ToastUtility.showTip(responseDataBase.getMsg());
                    }
                } else {
                    ToastUtility.showTip(responseDataBase.getMsg());
                }
            }
        });
    }

    /**
     * Copies the user's fields into UserManager and the header country code used by
     * HeaderUserAgentUtility.
     */
    private void handleLoginSuccess(SignUpResponseData responseDataBase) {
        // The numeric ID is turned into a string by concatenation.
        String userID = "" + responseDataBase.obj.id;
        String userEmail = responseDataBase.obj.email;
        float balance = responseDataBase.obj.balance;
        float deposit = responseDataBase.obj.deposit;
        UserStatus userStatus = responseDataBase.obj.getUserStatus();

        HeaderUserAgentUtility.COUNTRY_OR_LOCATON = responseDataBase.obj.countryCode;
        YLLog.debug("1215", "countryCode: " + responseDataBase.obj.countryCode);
        LocalDataHelper.saveUserCurrency(responseDataBase.obj.currency);
        UserManager.getInstance().setUserID(userID);
        UserManager.getInstance().setUserEmail(userEmail);
        UserManager.getInstance().setUserDeposit(deposit);
        UserManager.getInstance().setUserBalance(balance);
        // A missing status leaves the status already held by UserManager.
        if (userStatus != null) {
            UserManager.getInstance().setUserStatus(userStatus);
        }
    }

    /**
     * Uses the position saved in onPause during a ride and zooms in at ZOOM_LEVEL.
     */
    private void setLastLocationMark() {
        YLLog.debug("csx", "setLastLocationMark");
        LatLng lastPosition = new LatLng(LocalDataHelper.getLastLatitude(), LocalDataHelper.getLastLongitude());
        addLocationMarker(lastPosition);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastPosition));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
        }
    }

    /**
     * The back key is consumed, so it never closes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The latest reading of each sensor; both start at zero and are updated by the listener.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticValues = new float[3];
    /**
     * Last heading in whole degrees applied to the location marker.
     */
    private int angle = 0;

    /**
     * Each event updates its own sensor's values, then the heading is computed from both.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values.clone();
            }
            // Named R locally, so inside this method it is the matrix and not the app's resource
            // class.
            float[] R = new float[9];
            float[] values = new float[3];
            // values[0] becomes the azimuth in radians, from minus pi to pi.
            SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues);
            SensorManager.getOrientation(R, values);
            // Turns the marker only for changes between 10 and 180 degrees; for example 0 to 15
            // turns it, 0 to 5 is ignored, and 170 to -175, a gap of 345, is also ignored.
            if (Math.abs(Math.toDegrees(values[0]) - angle) > 10 && Math.abs(Math.toDegrees(values[0]) - angle) < 180
                    && locationMarker != null) {
                angle = (int) Math.toDegrees(values[0]);
                locationMarker.setRotation(angle);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * A tap on empty map closes the bike card.
     */
    @Override
    public void onMapClick(final LatLng latLng) {
        rlBikeDetail.setVisibility(View.GONE);
    }

    /**
     * Only the Bluetooth lock type unlocks here; other types just close the loading dialog.
     */
    private void unlock() {
        if (LocalDataHelper.getLockType() == LockType.WULIAN_BT.getValue()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setAddress(StaticConfigure.getServerURL());
            deviceInfo.setAuth(LocalDataHelper.getOrderAuthCode());
            deviceInfo.setImei(LocalDataHelper.getOrderIMEI());
            deviceInfo.setTokenRequest(LocalDataHelper.getTokenRequest());
            // The multiply is done in long, so a stored timeout of 15 gives 15000.
            BleManager.getInstance(this).unlock(deviceInfo,
                    (long) ONE_THOUSAND_MILLISECONDS * LocalDataHelper.getUnlockTimeout(),
                    LocalDataHelper.getBleScanRetry(), new OnUnLockLister() {

                        @Override
                        public void onStateChange(BleUnLockState fromState, BleUnLockState toState) {
                            if (toState == BleUnLockState.Unlocked) {
                                YLLog.debug("csx", "unlock successfully");
                                ToastUtility.showTip("Unlock succeed");
                                cancelLoadingDialog();
                            }
                            YLLog.debug("csx", "fromState: " + fromState + ", toState: " + toState);
                        }

                        @Override
                        public void onError(BleUnLockState state) {
                            YLLog.debug("csx", "state: " + state);
                            ToastUtility.showTip("Unlock failed, please try again");
                            cancelLoadingDialog();
                        }
                    }, LockType.WULIAN_BT.getValue());
        } else {
            cancelLoadingDialog();
        }
    }

    /**
     * 请求灯塔附近的单车数量，并显示停车点详情
     * @param beaconInfo 灯塔
     * @param radius 搜索半径
     */
    private void requestBikeNumAroundBeacon(final BeaconInfo beaconInfo, int radius) {
        // A null beacon does nothing and shows no loading dialog.
        if (beaconInfo == null) {
            return;
        }

        // The dialog is closed in the callback, unless the activity was destroyed by then.
        showLoadingDialog();
        NetworkTask networkTask = new NetworkTask();
        networkTask.requestBikeNumAroundBeacon(beaconInfo.id, radius,
                new INetworkTaskResult<BikeNumAroundBeaconResponseData>() {
                    @Override
                    public Class responseType() {
                        return BikeNumAroundBeaconResponseData.class;
                    }

                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result,
                                                    BikeNumAroundBeaconResponseData bikeNumAroundBeaconResponseData) {
                        // A late answer after destroy is dropped before it touches the UI.
                        if (isDestroyed()) {
                            return;
                        }
                        cancelLoadingDialog();
                        if (NetworkTaskResult.SUCCESS == result) {
                            if (bikeNumAroundBeaconResponseData == null) {
                                return;
                            }

                            if (bikeNumAroundBeaconResponseData.isSuccessCode()) {
                                BikeNumAroundBeaconResponseData.BikeNumAroundBeacon data =
                                        bikeNumAroundBeaconResponseData.obj;
                                if (data != null) {
                                    BikeNumAroundBeaconResponseData.PriceRule priceRule = data.priceRule;
                                    BeaconInfo bleBeacon = data.bleBeacon;
                                    // The server beacon takes the unit price of the price rule,
                                    // and its bike count is raised for each bike near it.
                                    bleBeacon.price = priceRule.unitPrice;
                                    BikeNumAroundBeaconResponseData.Bike[] bikes = data.list;
                                    if (bikes != null) {
                                        LatLng beaconPosition = new LatLng(beaconInfo.latitude, beaconInfo.longitude);
                                        // 统计灯塔25米范围内的单车
                                        for (BikeNumAroundBeaconResponseData.Bike bike : bikes) {
                                            LatLng bikePosition = new LatLng(bike.latitude, bike.longitude);
                                            double distance = LatLngDistanceUtility.getDistance(bikePosition, beaconPosition);
                                            // Only bikes within 25.0 of the beacon, by
                                            // LatLngDistanceUtility, are counted, out of those in
                                            // the requested radius; with no bike list the count
                                            // stays as the server sent it.
                                            if (distance <= 25.0) {
                                                ++bleBeacon.bikeNum;
                                            }
                                        }
                                    }
                                    // The dialog shows the server's beacon data with this price
                                    // and count, not the tapped marker's data.
                                    showBikeParkDetailDiaglog(bleBeacon);
                                }
                            } else {
                                ToastUtility.showTip(bikeNumAroundBeaconResponseData.getMsg());
                            }
                        } else {
                            if (bikeNumAroundBeaconResponseData != null) {
                                ToastUtility.showTip(bikeNumAroundBeaconResponseData.getMsg());
                            }
                        }
                    }

                });
    }

    /**
     * Needs gpsInfoManager, which exists only after onMapReady; every caller reaches here after a
     * fix or a camera move.
     */
    private void requestNearbyBeacons(double latitude, double longitude) {
        // Nothing is asked for until the location manager reports a valid fix.
        if (!gpsInfoManager.isLocationValid()) {
            return;
        }
        NetworkTask networkTask = new NetworkTask();
        networkTask.requestBeaconList(latitude, longitude, BEACON_SEARCH_RADIUS, null,
                new INetworkTaskResult<BeaconListResponseData>() {

                    @Override
                    public Class responseType() {
                        return BeaconListResponseData.class;
                    }

                    @Override
                    public void onNetworkTaskResult(NetworkTaskResult result, BeaconListResponseData responseDataBase) {
                        // A late answer after destroy is dropped before markers are touched.
                        if (isDestroyed()) {
                            return;
                        }

                        if (NetworkTaskResult.SUCCESS == result) {
                            if (responseDataBase == null) {
                                return;
                            }

                            if (responseDataBase.isSuccessCode()) {
                                // A good answer replaces all beacon markers; a server error only
                                // shows its message.
                                addBeaconMarkers(responseDataBase.obj);
                            } else {
                                ToastUtility.showTip(responseDataBase.getMsg());
                            }
                        } else {
                            if (responseDataBase != null) {
                                ToastUtility.showTip(responseDataBase.getMsg());
                            }
                        }
                    }

                });
    }

    /**
     * 在每次搜索灯塔的时候，重新添加
     * @param beaconInfos 灯塔
     */
    private void addBeaconMarkers(List<BeaconInfo> beaconInfos) {
        // Old beacon markers are removed even when the new list is null.
        for (Marker marker : beaconMarkersList) // 移除所有灯塔Marker
        {
            marker.remove();
        }
        beaconMarkersList.clear(); // 清空缓存
        // A null list leaves the map with no beacons.
        if (beaconInfos == null) {
            return;
        }

        for (BeaconInfo beaconInfo : beaconInfos) {
            BitmapDescriptor iconStyle =
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_main_marker_beacon_clicked));

            Marker beaconMarker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(beaconInfo.latitude, beaconInfo.longitude)).anchor(0.5f, 0.5f)
                    .icon(iconStyle));

            beaconMarker.setTag(beaconInfo);

            // The high z index draws beacons above bike markers, which use the default index.
            beaconMarker.setZIndex(999);

            beaconMarkersList.add(beaconMarker);
        }
    }

    /**
     * 判断样式
     * @param marker marker
     * @return 是否显示详情
     */
    private boolean isShowBeaconDetailStyle(Marker marker) {
        // True exactly when the marker's tag is a BeaconInfo, which only addBeaconMarkers sets.
        return marker.getTag() instanceof BeaconInfo;
    }

    /**
     * Below Android 6, realResume runs at once; otherwise it waits until both location permissions
     * are held, asking for both if either is missing.
     */
    public void checkGpsPermissionForResume() {
        if (checkPermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                LOCATION_CODE);
            } else {
                realResume();
            }
        } else {
            realResume();
        }
    }

    /**
     * Same pattern for the camera: scan at once if allowed or on older Android, otherwise ask and
     * scan in onRequestPermissionsResult.
     */
    public void checkCameraPermissionForScan() {
        if (checkPermissions()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
            } else {
                Intent scanIntent = new Intent(this, QRCodeActivity.class);
                startActivity(scanIntent);
            }
        } else {
            Intent scanIntent = new Intent(this, QRCodeActivity.class);
            startActivity(scanIntent);
        }
    }

    /**
     * Runtime permissions exist only from Android 6, API 23.
     */
    public static boolean checkPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Location needs both the fine and coarse results granted; a refusal shows a message and
     * closes the screen, while a camera refusal only shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    realResume();
                } else {
                    ToastUtility.showTip("Need Location Permission");
                    // Closing here means a main screen without location permission never runs
                    // realResume.
                    finish();
                }
                break;
            case CAMERA_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent scanIntent = new Intent(this, QRCodeActivity.class);
                    startActivity(scanIntent);
                } else {
                    ToastUtility.showTip("Need Camera Permission");
                }
                break;
            default:
                break;
        }
    }
}
