/*
 * Drives a row of single-character EditTexts used to type a bike number. It moves focus between
 * the boxes and updates a tip line. setListener must run first: it stores the boxes, the tip
 * TextView, the context and the InputMethodManager in static fields, then installs one shared text
 * watcher, key listener and touch listener that all read those fields. The typed code builds up in
 * the public static num; typing appends to it and the delete key clears it. All state is static,
 * so setting up one screen replaces the setup of any earlier one.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.log.YLLog;

import java.util.ArrayList;
import java.util.List;

public class CustomEditTextUtility {
    /**
     * Boxes in entry order. Index 0 is where focus goes after a delete.
     */
    static private List<EditText> list = new ArrayList<EditText>();
    static private TextView mInputTipsTv;
    /**
     * Running text of what was typed. It grows on each non-empty change and is reset only by the
     * delete key; emptying a single box leaves it as it is.
     */
    public static String num = "";
    static private Context mContext;
    static private InputMethodManager imm;

    /**
     * Touching the layout focuses the first empty box and forces the soft keyboard open.
     */
    public static void setListener(TextView message, List<EditText> editTextList, Context context, LinearLayout layout) {
        mInputTipsTv = message;
        list = editTextList;
        mContext = context;
        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        layout.setOnTouchListener(mTouchListener);
        for (EditText editText : editTextList) {
            editText.addTextChangedListener(textWatcher);
            editText.setOnKeyListener(keyListener);
        }
    }


    static private TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Called for whichever box changed, with s holding that box's whole content.
        public void afterTextChanged(Editable s) {
            //我的编辑框输入内容改变后要执行的函数
            if (StringUtility.isEmpty(s.toString())) {
                // When a box was emptied, focus goes to the box before the first empty one past
                // index 0. For boxes [A, B, empty, empty] the loop stops at i=2 and focuses B. If
                // every box is empty it stops at i=1 and focuses box 0.
                for (int i = 0; i < list.size(); i++) {
                    if (StringUtility.isEmpty(list.get(i).getText().toString()) && i != 0) {
                        list.get(i - 1).setFocusable(true);
                        list.get(i - 1).setFocusableInTouchMode(true);
                        list.get(i - 1).requestFocus();
                        break;
                    }
                }
            } else {
                // Appends the box's whole content. With one character per box, num grows by one
                // character per keystroke.
                num += s;
                // Moves focus forward to the first box that is still empty. When all boxes are
                // filled, focus stays where it is.
                for (EditText editText : list) {
                    if (StringUtility.isEmpty(editText.getText().toString())) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        break;
                    }
                }
            }
            // The tip depends on the length of num. 0 shows the empty hint in white, 1 to 10 show
            // the fill hint in white, and 11 or more show the same fill hint in the color parsed
            // below.
            if (num.length() == 0) {
                mInputTipsTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mInputTipsTv.setText(R.string.input_bike_number_tips_empty);

            } else if (num.length() < 11) {
                mInputTipsTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mInputTipsTv.setText(R.string.input_bike_number_tips_fill);
            } else {
                mInputTipsTv.setTextColor(Color.parseColor("#fdba00"));
                mInputTipsTv.setText(R.string.input_bike_number_tips_fill);
            }
        }
    };

    /**
     * Returns true for every touch, so the layout consumes all of them.
     */
    static private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Only the first empty box gets focus and the keyboard. If all boxes are filled, the
            // touch does nothing but is still consumed.
            for (EditText editText : list) {
                if (StringUtility.isEmpty(editText.getText().toString())) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    YLLog.error("isOpen" + imm.isActive());
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    break;
                }
            }
            return true;
        }
    };

    /**
     * The action is not checked, so this runs on key down and again on key up for the same press.
     */
    static private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            YLLog.error("key" + keyCode);
            // 删除键：清空所有输入并回到第一个输入框
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                YLLog.error("back");
                for (EditText editText : list) {
                    // Each setText("") runs afterTextChanged with empty text and may move focus.
                    // The requestFocus on box 0 below decides where focus ends.
                    editText.setText("");
                }
                num = "";
                list.get(0).setFocusable(true);
                list.get(0).setFocusableInTouchMode(true);
                list.get(0).requestFocus();
            }
            // Returning false passes the key on to the EditText's own handling.
            return false;
        }
    };

}
