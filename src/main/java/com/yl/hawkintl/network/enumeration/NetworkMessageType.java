package com.yl.hawkintl.network.enumeration;

/**
 * Entries carry no explicit codes, so inserting or moving one shifts the ordinal of every later
 * entry. Add new entries at the end if anything stores or compares ordinals.
 */
public enum NetworkMessageType {

    /** 注册 */
    MSG_SIGN_UP,

    /** 激光推送绑定 */
    MSG_JPUSH_TOKEN,

    /** 轮询获取开锁结果 */
    MSG_POLLING_UNLOCK,

    /** 实时位置上传 */
    MSG_UPLOAD_LOCATION,

    /** 获取附近车辆 */
    MSG_FETCH_NEARBY_BIKES,

    /** 获取手机验证码 */
    MSG_FETCH_VERIFICATION_CODE,

    /** 验证手机号码有效性 */
    MSG_CHECK_PHONE,

    /** 获取用户信息 */
    MSG_FETCH_USER_INFO,

    /** 获取热点ID */
    MSG_FETCH_POPUPS,

    /** 点击热点 */
    MSG_CLICK_POPUPS,

    /** 设置参数 */
    MSG_SETUP,

    /** 获取参数：检测版本更新 */
    MSG_VERSION,

    /** 获取用户当前进行订单，0正常，1等待扫车订单，2用车中订单，3等待还车确认订单 */
    MSG_FETCH_USER_ORDER_STATE,

    /** 获取用户简要信息 */
    MSG_FETCH_USER_SIMPLE_INFO,

    /** 开锁 */
    MSG_UNLOCK_BIKE,

    /** 获取蓝牙开锁订单ID */
    MSG_BT_ORDER_ID,

    /** 获取异常指令操作 */
    MSG_RESOLVE_COMMAND,

    /** 蓝牙开锁断电指令 */
    MSG_BLUETOOTH_POWER_INSTRUCTION,

    MSG_INPUT_EXCEPTION,

    /** 实名认证上传 */
    MSG_REAL_NAME_AUTH,

    /**
     * Sent instead of MSG_REAL_NAME_AUTH on a separate real-name path; keep both in step when
     * changing one.
     */
    MSG_REAL_NAME_AUTH_FOREIGN,

    /** fetch request final token by nonce */
    MSG_REFRESH_TOKEN,

    /** 消费记录 */
    MSG_FETCH_CONSUME_RECORD_LIST,

    /** fetch consume event list from server */
    MSG_FETCH_CONSUME_EVENT_LIST,

    /** fetch consume event detail list from server */
    MSG_FETCH_CONSUME_DETAIL_LIST,

    /** mark event as read */
    MSG_EVENT_READ,

    /** fetch consume event unread from server */
    MSG_EVENT_READ_STATUS,

    /** get bluetooth token */
    MSG_GET_BT_GETTOKEN,

    /** get bluetooth open lock */
    MSG_GET_BT_OPENLOCK,

    /** get bluetooth power */
    MSG_GET_BT_BATTERY,

    /** 获取押金类型 */
    MSG_FETCH_DEPOSIT_INFO,

    /** 获取OSS信息 */
    MSG_FETCH_OSS_INFO,

    /** 获取违规信息 */
    MSG_FETCH_BREAK_RULES_INFO,


    /** 充值押金 */
    MSG_RECHARGE_BACK,

    /** 退款押金 */
    MSG_REFUND_DEPOSIT,

    /** 生成微信订单 */
    MSG_CREATE_WECHAT_PAY_ORDER,


    /**
     * Reporting counterpart to MSG_FETCH_BREAK_RULES_INFO above.
     */
    MSG_REPORT_BREAK_RULES,

    /** 充值带押金 */
    MSG_RECHARGE_FOR_DEPOSIT,

    /** 充值 */
    MSG_RECHARGE,

    /** 获取订单信息 */
    MSG_FETCH_ORDER_STATE_INFO,

    /** 获取骑行轨迹 */
    MSG_FETCH_ORDER_PATH,

    /** 生成支付宝订单 */
    MSG_CREATE_ALIPAY_ORDER,

    /** 意见反馈 */
    MSG_FEEDBACK,

    /** 预约用车 */
    MSG_APPOINTMENT_REQUEST,

    /** 取消预约 */
    MSG_CANCEL_APPOINTMENT,

    /** 尝试去获取是否有预约订单 */
    MSG_FETCH_APPOINTMENT,

    /**是否可以发起支付宝支付的请求*/
    MSG_FETCH_USER_STATUS,

    /**获取芝麻信用授权信息*/
    MSG_FETCH_ZHIMA_CREDIT_AUTH_INFO,
    /*芝麻信用获取免押金额*/
    MSG_FETCH_ZHIMA_FREE_DEPOSIT,
    /**获取锁类型*/
    MSG_GET_LOCK_TYPE,
    /**手动还车*/
    MSG_FINISH_ORDER_BY_HAND,
    /**获取优惠券列表*/
    MSG_FETCH_COUPON_LIST,
    /**获取可用优惠券数量*/
    MSG_FETCH_COUPON_COUNT,
    /**骑行记录*/
    MSG_FETCH_TRIP_RECORD,
    /**配对车辆*/
    MSG_PARSE_BIKE_NUMBER,
    /**优惠券充值*/
    MSG_EXCHANGE_COUPON_CODE,
    /**获取广告信息列表*/
    MSG_FETCH_AD_INFO_LIST,
    /**获取分享内容*/
    MSG_FETCH_SHARE_CONTENT,
    /**服务端获取Alipay的真正URL*/
    MSG_FETCH_ALIPAY_APP_URL,
    /**获取服务端是哪个供应商的免押金方式*/
    MSG_FETCH_FREE_DEPOSIT_TYPE,
    /**免押金App回调*/
    MSG_FETCH_FREE_DEPOSIT_APP_CALLBACK,
    /**取消授权*/
    MSG_UNBIND_ZHIMA,
    /**
     * When the WeChat login succeeds but no account exists, MSG_BIND_CELLPHONE_FROM_WECHAT follows
     * to bind a phone number.
     */
    MSG_LOGIN_WITH_WECHAT,
    /**微信登录成功，但是账号不存在，需要绑定手机号的情况下*/
    MSG_BIND_CELLPHONE_FROM_WECHAT,
    /**退款押金提示*/
    MSG_REFUND_DEPOSIT_TIPS,
    /**拿取用户关于组队红包剩余的金额以及累计的金额*/
    MSG_MY_RED_PACKET_INFO,
    /**
     * Record, withdraw and transfer requests for the team red packet whose remaining and total
     * amounts MSG_MY_RED_PACKET_INFO fetches.
     */
    MSG_MY_RED_PACKET_RECORD,
    MSG_RED_PACKET_WITHDRAW,
    MSG_RED_PACKET_TRANSFER,
    /**拿取可参加组队的车辆列表*/
    MSG_RED_PACKET_BIKE_INFO,
    /**正常还车上报*/
    MSG_FINISH_ORDER_NORMAL,
    /**打开锁车关车的机会*/
    MSG_GET_CLOSE_CHANCES,
    /**获取可用信标点列表*/
    MSG_BEACON_LIST,
    /**拿取当前电子围栏范围内可用车辆*/
    MSG_BIKE_NUM_AROUND_BEACON,
    /**上报服务器，强制停止订单*/
    MSG_FINISH_ORDER_BY_FORCE,
    /**拿取当前车辆的信标规则*/
    MSG_GET_BEACON_SCAN_RULE,
    /**分享获取拿取家庭成员信息*/
    MSG_FAMILI_CARDLIST,
    /**通证充值*/
    MSG_RECHARGE_TOKEN,
    /**通证提现*/
    MSG_WITHDRAW_TOKEN,
    /**通证信息*/
    MSG_GET_UCHAIN_ACCOUNT_INFO,
    /**通证创建*/
    MSG_CREATE_UCHAIN_ACCOUNT,
    /**通证更新*/
    MSG_UPDATE_UCHAIN_ACCOUNT,
    /**
     * Sits among the token account messages, next to MSG_FETCH_CONSUME_DETAIL_LIST for consumption
     * details.
     */
    MSG_FETCH_TOKEN_CONSUME_DETAIL_LIST,
    /**通证改优惠券*/
    MSG_TOKEN_EXCHANGE_COUPON,
}
