/*
 * Shows a fixed count of digit boxes that mirror a single input whose own text is invisible. init
 * inflates the layout, adds DIGITS box views and limits the input to DIGITS characters; after
 * every edit the watcher copies each character into its box, blanks the rest, and reports to the
 * listener, if one is set, the current text, then completion or emptiness.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsara.gagax.R;

/**
 * A row of DIGITS boxes for a numeric password. One EditText, limited to DIGITS digits and lying
 * over the boxes with its own text invisible, takes the typing; each box shows the digit at its
 * place.
 */
public class PassWordLayout extends FrameLayout {
    public static final int DIGITS = 4;

    /**
     * One box per position, filled in init.
     */
    private final TextView[] boxes = new TextView[DIGITS];
    private EditText mInput;
    private pwdChangeListener mListener;

    public PassWordLayout(Context context) {
        super(context);
        init(context);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassWordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this layout, so the ids below are found inside it.
        inflater.inflate(R.layout.u_password_layout, this, true);
        LinearLayout boxesLayout = findViewById(R.id.u_pwd_boxes);
        for (int i = 0; i < DIGITS; i++) {
            boxes[i] = (TextView) inflater.inflate(R.layout.u_password_box, boxesLayout, false);
            boxesLayout.addView(boxes[i]);
        }
        mInput = findViewById(R.id.u_pwd_input);
        // Extra characters are cut off: pasting "123456" leaves "1234". setFilters replaces any
        // filters set in the layout file.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString();
                for (int i = 0; i < DIGITS; i++) {
                    // With "12" the boxes read "1", "2", "", "".
                    boxes[i].setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
                }
                // Boxes update even without a listener.
                if (mListener == null) {
                    return;
                }
                // onChange always runs first; onFinished or onNull follow only at 4 digits or
                // none, and neither at 1 to 3.
                mListener.onChange(digits);
                if (digits.length() == DIGITS) {
                    mListener.onFinished(digits);
                } else if (digits.length() == 0) {
                    mListener.onNull();
                }
            }
        });
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        mListener = listener;
    }

    /**
     * onChange gets the digits typed so far after every change (also "" once all are deleted),
     * onFinished the full password when the last box is filled, onNull tells that all were deleted.
     */
    public interface pwdChangeListener {
        void onChange(String digit);

        void onFinished(String digit);

        void onNull();
    }
}
