/*
 * Picks the backend base address, the web page addresses and the vehicle search address the app
 * opens, based on a build environment read once from BuildConfig.ENVIRONMENT into a static field.
 * Each environment-dependent getter branches three ways: RELEASE returns the production constant,
 * SANDBOX returns an empty string (for the server address, whatever serverOr makes of one), and
 * any other environment falls to the test constant. Several pages also split by country, taking
 * the plain variant only for the exact string "Canada" and the _usa variant otherwise. Only the
 * server address passes through serverOr, which lets the hawk.server system property replace it.
 */
package com.yl.hawkintl.configure;

import com.yl.hawkintl.BuildConfig;
import com.yl.hawkintl.enumeration.AppEnvironment;
import com.yl.hawkintl.utility.HeaderUserAgentUtility;
import com.yl.hawkintl.utility.StringUtility;

/**
 * All members are static and there is no instance state. Every lookup reads the single
 * appEnvironment field, which this class never reassigns, so repeated calls in one process give
 * the same answers.
 */
public class StaticConfigure {

    //当前环境
    private static AppEnvironment appEnvironment = BuildConfig.ENVIRONMENT;

    /**
     * SANDBOX counts as debug here, while the URL getters below treat SANDBOX as its own case with
     * empty results. If the enum has any value besides these three, that value makes both this
     * method and isProdMode return false.
     */
    public static boolean isDebugMode() {
        return AppEnvironment.DEBUG == appEnvironment ||
                AppEnvironment.SANDBOX == appEnvironment;
    }

    /**
     * This is not simply the negation of isDebugMode, since it checks RELEASE directly rather than
     * ruling out DEBUG and SANDBOX.
     */
    public static boolean isProdMode() {
        return AppEnvironment.RELEASE == appEnvironment;
    }

    /** ************************************** 服务器地址配置 *********************************************** **/
    private static String DEBUG_SERVER_URL = "https://sandboxapi.rideapp.example";

    private static String RELEASE_SERVER_URL = "https://prodapi.rideapp.example";

    /**
     * Because this constant is empty, a SANDBOX build gets a usable server address from
     * getServerURL only when hawk.server is set; otherwise serverOr hands the empty value straight
     * back.
     */
    private static String SANDBOX_SERVER_URL = "";

    /**
     * 本机服务器: when the system property hawk.server is set (e.g. http://127.0.0.1:8080), every
     * server address that the app calls points at it instead of its given address.
     */
    public static final String LOCAL_SERVER_KEY = "hawk.server";

    public static String serverOr(String address) {
        String localServer = System.getProperty(LOCAL_SERVER_KEY);
        return StringUtility.isEmpty(localServer) ? address : localServer;
    }

    /**
     * RELEASE and SANDBOX each return their own constant; every other environment, such as DEBUG,
     * takes the last branch.
     */
    public static String getServerURL() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return serverOr(RELEASE_SERVER_URL);
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return serverOr(SANDBOX_SERVER_URL);
        } else {
            return serverOr(DEBUG_SERVER_URL);
        }
    }


    /***** 客服电话*/
    private static String CUSTOMER_SERVICE_PHONE = "4001234567";

    /**
     * The number is the same in every environment; unlike the getters below, this method does not
     * branch on appEnvironment.
     */
    public static String getCustomerServicePhone() {
        return CUSTOMER_SERVICE_PHONE;
    }


    /*******************************************动态服务器地址********************************************/

    private static String COUNTRY_SUFFIX_USA = "_usa";


    /**
     * 附近车辆搜索地址
     */
    private static String NEAR_BIKE = "https://searchtest-intl.rideapp.example";

    private static String NEAR_BIKE_RELEASE = "https://searchprod.rideapp.example";

    /**
     * 首页说明页地址
     */
    private static final String HOME_ATTENTION = "https://h5apptest.rideapp.example/#/introduction/usage_introduction";
    private static final String HOME_ATTENTION_USA = "https://h5apptest.rideapp.example/#/introduction_usa/usage_introduction";

    private static final String HOME_ATTENTION_URL_RELEASE = "https://h5app.rideapp.example/#/introduction/usage_introduction";
    private static final String HOME_ATTENTION_URL_RELEASE_USA = "https://h5app.rideapp.example/#/introduction_usa/usage_introduction";

    /**
     * 停车指南
     */
    private static final String PARKING_GUIDE = "https://h5apptest.rideapp.example/#/introduction/parking_guide";
    private static final String PARKING_GUIDE_USA = "https://h5apptest.rideapp.example/#/introduction_usa/parking_guide";

    private static final String PARKING_GUIDE_URL_RELEASE = "https://h5app.rideapp.example/#/introduction/parking_guide";
    private static final String PARKING_GUIDE_URL_RELEASE_USA = "https://h5app.rideapp.example/#/introduction_usa/parking_guide";


    /**
     * 优惠券使用帮助链接
     */
    private static final String COUPON_USE_HELP_URL = "https://ridelegacy.example/v1/static/guide/app_coupon_help.html";
    /**
     * This holds the same string as COUPON_USE_HELP_URL, so RELEASE and DEBUG open the same coupon
     * help page and only SANDBOX differs, getting an empty string.
     */
    private static final String COUPON_USE_HELP_URL_RELEASE = "https://ridelegacy.example/v1/static/guide/app_coupon_help.html";


    /**
     * 用户服务协议
     */
    private static final String USER_REGISTER_AGREEMENT = "https://h5apptest.rideapp.example/#/agreement/user_register";
    private static final String USER_REGISTER_AGREEMENT_USA = "https://h5apptest.rideapp.example/#/agreement_usa/user_register";

    private static final String USER_REGISTER_AGREEMENT_RELEASE = "https://h5app.rideapp.example/#/agreement/user_register";
    private static final String USER_REGISTER_AGREEMENT_RELEASE_USA = "https://h5app.rideapp.example/#/agreement_usa/user_register";


    /**
     * 隐私政策
     */
    private static final String PRIVACY_POLICY_URL = "https://h5apptest.rideapp.example/#/agreement/privacy_policy";
    private static final String PRIVACY_POLICY_URL_USA = "https://h5apptest.rideapp.example/#/agreement_usa/privacy_policy";

    private static final String PRIVACY_POLICY_URL_RELEASE = "https://h5app.rideapp.example/#/agreement/privacy_policy";
    private static final String PRIVACY_POLICY_URL_RELEASE_USA = "https://h5app.rideapp.example/#/agreement_usa/privacy_policy";


    /***************** 用户指南和服务协议界面地址 ************/
    //使用指南
    private static String GUIDE_URL = "https://testme.ridelegacy.example/wx/user_guide.html";

    private static String GUIDE_URL_RELEASE = "https://prod.ridelegacy.example/wx/user_guide.html";

    /**
     * This shows the three-way pattern that the single-variant getters share. RELEASE is tested
     * first, then SANDBOX returns an empty string, so callers that load the result should expect
     * no address in sandbox builds. Everything else gets the test address.
     */
    public static String getGuideURL() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return GUIDE_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return GUIDE_URL;
        }
    }

    //使用优惠券
    public static String getCouponUseHelpUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return COUPON_USE_HELP_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return COUPON_USE_HELP_URL;
        }
    }

    /**
     * 用户服务协议
     *
     * @param country 国家
     * @return 协议地址
     */
    public static String getUserRegisterUrl(String country) {
        // Unlike the other country-split getters, this one takes the country from its argument
        // rather than from HeaderUserAgentUtility.COUNTRY_OR_LOCATON. The match is exact and
        // case-sensitive. "Canada" picks the plain agreement, while "canada", null or any other
        // value picks the _usa page. A null argument throws nothing, because equals is called on
        // the literal.
        if (AppEnvironment.RELEASE == appEnvironment) {
            if ("Canada".equals(country)) {
                return USER_REGISTER_AGREEMENT_RELEASE;
            } else {
                return USER_REGISTER_AGREEMENT_RELEASE_USA;
            }
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            if ("Canada".equals(country)) {
                return USER_REGISTER_AGREEMENT;
            } else {
                return USER_REGISTER_AGREEMENT_USA;
            }
        }
    }

    /**
     * 隐私政策
     *
     * @return 隐私政策地址
     */
    public static String getPrivacyPolicyUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            // The country comes from HeaderUserAgentUtility.COUNTRY_OR_LOCATON, not from a
            // parameter. A null or non-matching value falls to the USA page because equals is
            // called on the "Canada" literal.
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return PRIVACY_POLICY_URL_RELEASE;
            } else {
                return PRIVACY_POLICY_URL_RELEASE_USA;
            }
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return PRIVACY_POLICY_URL;
            } else {
                return PRIVACY_POLICY_URL_USA;
            }
        }
    }

    /**
     * 服务协议
     */
    private static String AGREEMENT_URL = "https://testme.ridelegacy.example/wx/user_item.html";

    private static String AGREEMENT_URL_RELEASE = "https://prod.ridelegacy.example/wx/user_item.html";

    public static String getAgreementURL() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return AGREEMENT_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return AGREEMENT_URL;
        }
    }

    /**
     * 行程分享
     */
    private static String TRIP_SHARE_URL = "https://testme.ridelegacy.example/wx/share.html?orderId=";
    private static String TRIP_SHARE_URL_RELEASE = "https://prod.ridelegacy.example/wx/share.html?orderId=";

    /**
     * Both non-empty results end in orderId= with no value, so the caller must append the order
     * id. For example, appending 42 gives share.html?orderId=42. The SANDBOX empty string has no
     * such key to append to.
     */
    public static String getTripShareURL() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return TRIP_SHARE_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return TRIP_SHARE_URL;
        }
    }

    /**
     * 其他
     */
    private static String OTHER_URL = "https://ridelegacy.example/v1/static/guide/other.html";
    /**
     * This holds the same string as OTHER_URL, so getOtherURL returns one address for RELEASE and
     * DEBUG and an empty string for SANDBOX.
     */
    private static String OTHER_URL_RELEASE = "https://ridelegacy.example/v1/static/guide/other.html";

    public static String getOtherURL() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return OTHER_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return OTHER_URL;
        }
    }

    //在线客服
    private static String CUSTOMER_SERVICE_URL = "https://h5apptest.ridelegacy.example/src/html/contact.html";

    private static String CUSTOMER_SERVICE_URL_RELEASE = "https://h5app.ridelegacy.example/src/html/contact.html";

    public static String getCustomerServiceUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return CUSTOMER_SERVICE_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return CUSTOMER_SERVICE_URL;
        }
    }

    //红包攻略
    private static String RED_PACKET_STRATEGY_URL = "https://h5apptest.ridelegacy.example/src/html/red_packet_guide.html";

    private static String RED_PACKET_STRATEGY_URL_RELEASE = "https://h5app.ridelegacy.example/src/html/red_packet_guide.html";

    public static String getRedPacketStrategyUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return RED_PACKET_STRATEGY_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return RED_PACKET_STRATEGY_URL;
        }
    }

    //红包规则
    private static String RED_PACKET_AGREEMENT_URL = "https://h5apptest.ridelegacy.example/src/html/red_packet_agreement.html";

    private static String RED_PACKET_AGREEMENT_URL_RELEASE = "https://h5app.ridelegacy.example/src/html/red_packet_agreement.html";

    public static String getRedPacketAgreementUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return RED_PACKET_AGREEMENT_URL_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return RED_PACKET_AGREEMENT_URL;
        }
    }

    //邀请好友地址
    private static String INVITE_FRIEND = "https://h5apptest.ridelegacy.example/src/html/invite.html";

    private static String INVITE_FRIEND_RELEASE = "https://h5app.ridelegacy.example/src/html/invite.html";

    public static String getInviteFriendUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return INVITE_FRIEND_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return INVITE_FRIEND;
        }
    }

    //手动完成订单
    private static String FINISH_ORDER_BY_HAND_USA = "https://h5apptest.rideapp.example/#/return_bike_usa/pre_check?orderId=";

    private static String FINISH_ORDER_BY_HAND = "https://h5apptest.rideapp.example/#/return_bike/pre_check?orderId=";

    private static String FINISH_ORDER_BY_HAND_RELEASE_USA = "https://h5app.rideapp.example/#/return_bike_usa/pre_check?orderId=";

    private static String FINISH_ORDER_BY_HAND_RELEASE = "https://h5app.rideapp.example/#/return_bike/pre_check?orderId=";

    /**
     * This combines the country split with an orderId= prefix. Canada selects the return_bike
     * route, and any other COUNTRY_OR_LOCATON value, null included, selects return_bike_usa. The
     * caller appends the order id, for example 42 gives pre_check?orderId=42. SANDBOX yields an
     * empty string with no prefix.
     */
    public static String getFinishOrderByHandUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return FINISH_ORDER_BY_HAND_RELEASE;
            } else {
                return FINISH_ORDER_BY_HAND_RELEASE_USA;
            }
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return FINISH_ORDER_BY_HAND;
            } else {
                return FINISH_ORDER_BY_HAND_USA;
            }
        }
    }

    //手动完成订单（GSM）
    private static String FINISH_ORDER_BY_HAND_FROM_GSM = "https://h5apptest.ridelegacy.example/src/html/return_bike_manual_GSM.html";

    private static String FINISH_ORDER_BY_HAND_FROM_GSM_RELEASE = "https://h5app.ridelegacy.example/src/html/return_bike_manual_GSM.html";

    /**
     * Unlike getFinishOrderByHandUrl, this page has no country split and no orderId key, so every
     * country gets the same address for a given environment.
     */
    public static String getFinishOrderByHandUrlFromGSM() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return FINISH_ORDER_BY_HAND_FROM_GSM_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return FINISH_ORDER_BY_HAND_FROM_GSM;
        }
    }

    /**
     * Returns NEAR_BIKE_RELEASE for RELEASE and NEAR_BIKE for any other non-SANDBOX environment.
     * It is not routed through serverOr, so setting hawk.server leaves this address unchanged.
     */
    public static String getNearBike() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            return NEAR_BIKE_RELEASE;
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            return NEAR_BIKE;
        }
    }


    /**
     * This uses the same Canada/USA split as getPrivacyPolicyUrl, choosing between the
     * introduction and introduction_usa paths. The country is compared on each call against
     * COUNTRY_OR_LOCATON, so a value that is unset or unmatched shows the USA page.
     */
    public static String getHomeAttentionUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return HOME_ATTENTION_URL_RELEASE;
            } else {
                return HOME_ATTENTION_URL_RELEASE_USA;
            }
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return HOME_ATTENTION;
            } else {
                return HOME_ATTENTION_USA;
            }
        }
    }

    /**
     * This follows getHomeAttentionUrl exactly but points at parking_guide. Any new country
     * variant would need a branch added in the RELEASE and the non-SANDBOX arms alike, because
     * each arm checks the country separately.
     */
    public static String getParkingGuideUrl() {
        if (AppEnvironment.RELEASE == appEnvironment) {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return PARKING_GUIDE_URL_RELEASE;
            } else {
                return PARKING_GUIDE_URL_RELEASE_USA;
            }
        } else if (AppEnvironment.SANDBOX == appEnvironment) {
            return "";
        } else {
            if ("Canada".equals(HeaderUserAgentUtility.COUNTRY_OR_LOCATON)) {
                return PARKING_GUIDE;
            } else {
                return PARKING_GUIDE_USA;
            }
        }
    }
}
