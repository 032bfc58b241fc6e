/*
 * Builds and shows a message dialog with up to two buttons, inflated from dialog_message. A caller
 * gets an instance from create, chains the setters to fill message, labels, listeners, dim level
 * and cancel flag, then calls show. bindView later copies those stored fields into the inflated
 * views. getResLayout, isCancel and getDimAmount override hooks of the base dialog with the stored
 * values.
 */
package com.norsara.gagax.Utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.norsara.gagax.R;

public class MessageDialog extends BaseDialog {

    private CharSequence mMsg;
    private CharSequence mOkText;
    private CharSequence mCancelText;
    /**
     * Value reported by isCancel; stays true unless setCancel(false) is called.
     */
    private boolean isCancel = true;
    private float mDimAmount = 0.4f;  //透明度
    private FragmentManager mFragmentManager;

    /**
     * Storing fm here is what lets the no-argument show work; without a manager that method
     * throws.
     */
    public static MessageDialog create(FragmentManager fm) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setFragmentManager(fm);
        return messageDialog;
    }

    public MessageDialog setFragmentManager(FragmentManager fm) {
        this.mFragmentManager = fm;
        return this;
    }

    public MessageDialog setMsg(CharSequence msg) {
        mMsg = msg;
        return this;
    }

    public MessageDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public MessageDialog setCancel(boolean isCancel) {
        this.isCancel = isCancel;
        return this;
    }

    public MessageDialog setOkText(CharSequence okText, View.OnClickListener listener) {
        mOkText = okText;
        mOkListener = listener;
        return this;
    }

    public MessageDialog setCancelText(CharSequence cancelText, View.OnClickListener listener) {
        mCancelText = cancelText;
        mCancelListener = listener;
        return this;
    }
    /**
     * Changes only the label; a cancel listener set by an earlier call is kept.
     */
    public MessageDialog setCancelText(CharSequence cancelText) {
        mCancelText = cancelText;
        return this;
    }
    @Override
    public int getResLayout() {
        return R.layout.dialog_message;
    }

    @Override
    public void bindView(View v) {
        TextView messageText = v.findViewById(R.id.message_textt);
        TextView cancelText = v.findViewById(R.id.cancel_text);
        TextView okText = v.findViewById(R.id.ok_text);
        View gapLineView = v.findViewById(R.id.gap_line);
        messageText.setText(mMsg);
        // An empty or null label hides its button and the shared divider, so a one-button dialog
        // shows no gap line; e.g. setOkText alone hides cancel_text and gap_line.
        if (TextUtils.isEmpty(mCancelText)) {
            cancelText.setVisibility(View.GONE);
            gapLineView.setVisibility(View.GONE);  //间隔
        } else {
            cancelText.setText(mCancelText);

        }
        if (TextUtils.isEmpty(mOkText)) {
            okText.setVisibility(View.GONE);
            gapLineView.setVisibility(View.GONE);
        } else {
            okText.setText(mOkText);
        }
        // Each button runs its listener, when one is set, and then dismisses the dialog, so the
        // dialog closes once the listener returns.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }


    @Override
    public void show(android.app.FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            throw new IllegalAccessError("FragmentManager is null");
        }
        super.show(fragmentManager);
    }

    /**
     * Throws IllegalAccessError when neither create nor setFragmentManager supplied a manager;
     * otherwise hands the stored manager to show.
     */
    public void show() {
        if (mFragmentManager == null) {
            throw new IllegalAccessError("FragmentManager is null");
        }
        show(mFragmentManager);
    }
}
