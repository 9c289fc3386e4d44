/*
 * Static string helpers: an emptiness check, fixed-decimal formatting, masking of a mobile number
 * and grouping of a bike number.
 */
package com.yl.hawkintl.utility;

public class StringUtility {

    public static boolean isEmpty(String string) {
        boolean retBool = false;
        // A null or zero-length string counts as empty; a string of only spaces does not.
        if(null == string || string.isEmpty()) {
            retBool = true;
        }
        return retBool;
    }

    /**
     * The precision goes into the format pattern, so convertToString(2.5f, 2) gives "2.50". No
     * locale is passed, so the decimal separator follows the device's default locale.
     */
    public static String convertToString(float value, int scaleSize) {
        return String.format("%." + scaleSize + "f", value);
    }

    public static String convertToString(double value, int scaleSize) {
        return String.format("%." + scaleSize + "f", value);
    }

    /**
     * Keeps the first three characters and everything from index 7, putting four stars between:
     * "12345678901" becomes "123****8901". The input needs at least seven characters, or substring
     * throws.
     */
    public static String hideMobileNumber(String mobileNumber) {
        String hiddenString = mobileNumber;
        int start = 3;
        int end = 7;
        String starMark = "****";

        hiddenString = hiddenString.substring(0, start) + starMark + hiddenString.substring(end);

        return hiddenString;
    }
    /**
     * Only an 11-character input is split, into 4, 4 and 3 characters: "12345678901" becomes "1234
     * 5678 901". Any other length is returned as given.
     */
    public static String formBikeNumber(String bikeNumber) {
        String formedString = bikeNumber;
        if (bikeNumber.length() != 11) {
            return formedString;
        }

        int firstStart = 0;
        int firstEnd = 4;
        int secondStart = 4;
        int secondEnd = 8;
        int thirdStart = 8;

        String[] segments = new String[3];
        segments[0] = bikeNumber.substring(firstStart, firstEnd);
        segments[1] = bikeNumber.substring(secondStart, secondEnd);
        segments[2] = bikeNumber.substring(thirdStart);

        formedString = segments[0] + " " + segments[1] + " " + segments[2];

        return formedString;
    }

}
