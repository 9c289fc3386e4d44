package com.yl.hawkintl.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Single-line entry for the e-mail verification code: digits only, at most CODE_LENGTH of them.
 * getCurrentNumber gives what has been typed so far ("" when nothing).
 */
public class NumberInputView extends AppCompatEditText {

    /**
     * Length of the code the server mails.
     */
    private static final int CODE_LENGTH = 6;

    public NumberInputView(Context context) {
        super(context);
        initView();
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setMaxLength(CODE_LENGTH);
    }

    /**
     * Limits the entry to maxLength characters; longer input is cut.
     */
    protected void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public String getCurrentNumber() {
        Editable text = getText();
        return text == null ? "" : text.toString().trim();
    }
}
