package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Entry for a bike id typed instead of scanned: digits only, at most BIKE_ID_LENGTH of them
 * (QRInputIdActivity accepts exactly that many).
 */
public class NumberInputViewQR extends NumberInputView {

    private static final int BIKE_ID_LENGTH = 11;

    public NumberInputViewQR(Context context) {
        super(context);
        setMaxLength(BIKE_ID_LENGTH);
    }

    public NumberInputViewQR(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLength(BIKE_ID_LENGTH);
    }
}
