package com.yl.hawkintl.enumeration;

/**
 * 支付渠道: the pay screens choose STRIPE or PAY_PAL; the payment history shows each record's channel
 */
public enum PayChannel {

    BALANCE(0, "Balance"), // 余额
    PAY_PAL(1, "PayPal"),
    STRIPE(2, "Stripe");

    private int mValue;
    private String mValueString;

    private PayChannel(int value, String valueString) {
        mValue = value;
        mValueString = valueString;
    }

    public int getValue() {
        return mValue;
    }

    public String getValueString() {
        return mValueString;
    }

    /**
     * A value the app does not know reads as BALANCE, so the lists always have a text to show.
     */
    public static PayChannel getEnum(int value) {
        for (PayChannel item : values()) {
            if (item.mValue == value) {
                return item;
            }
        }
        return BALANCE;
    }
}
