/*
 * Formats a balance as text with two decimal places, for both float and double, by handing it to
 * StringUtility.convertToString.
 */
package com.yl.hawkintl.utility;

public class BalanceUtility {
    public static String convertBalanceToString(float balance){
        return StringUtility.convertToString(balance,2);
    }

    public static String convertBalanceToString(double balance){
        return StringUtility.convertToString(balance,2);
    }
}
