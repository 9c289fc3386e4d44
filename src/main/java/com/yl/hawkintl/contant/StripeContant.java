package com.yl.hawkintl.contant;

/**
 * Stripe 的公钥 (a placeholder publishable key: no payment reaches Stripe with it)
 */
public class StripeContant {

    private static final String STRIPE_KEY = "pk_test_placeholder";

    public static String getStripeKey() {
        return STRIPE_KEY;
    }
}
