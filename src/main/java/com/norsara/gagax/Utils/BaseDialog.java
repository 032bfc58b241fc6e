/*
 * Gives subclasses a DialogFragment lifecycle in which they only supply a layout and wire its
 * views. onCreate fixes the style and cancel behavior, onCreateView inflates getResLayout and
 * passes it to bindView, and onStart sizes and dims the window through initWindow, which
 * subclasses may extend. The show overload for the platform FragmentManager finds that manager's
 * Activity with a short-lived probe fragment and shows the dialog on its support manager.
 */
package com.norsara.gagax.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a DialogFragment whose content is getResLayout(), wired up in
 * bindView(). Subclasses say whether back / an outside touch closes it (isCancel) and how much the
 * screen behind is dimmed (getDimAmount).
 */
public abstract class BaseDialog extends DialogFragment {

    protected View.OnClickListener mOkListener;
    protected View.OnClickListener mCancelListener;

    public abstract int getResLayout();

    public abstract void bindView(View v);

    public boolean isCancel() {
        return true;
    }

    public float getDimAmount() {
        return 0.4f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which onCreate precedes; theme 0
        // keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
        // isCancel is read once here; a value changing later has no effect on this dialog.
        setCancelable(isCancel());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResLayout(), container, false);
        // bindView runs on the freshly inflated view, before it is attached, so subclasses can
        // find and wire children there.
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart; getDialog is null when the fragment is not
        // shown as a dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            initWindow(getDialog().getWindow());
        }
    }

    /**
     * Centered, 80% of the screen width, dimmed behind by getDimAmount(). Subclasses that sit
     * elsewhere change the window here.
     */
    protected void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        // For a 1080-pixel-wide screen the width is 864 pixels.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void show(FragmentManager fragmentManager) {
        // The tag is the simple class name, e.g. "BottomListDialog".
        show(fragmentManager, getClass().getSimpleName());
    }

    /**
     * The dialog is a support fragment, so it is shown on the support manager of the Activity that
     * hosts the given platform manager.
     */
    public void show(android.app.FragmentManager fragmentManager) {
        Activity activity = hostOf(fragmentManager);
        if (!(activity instanceof FragmentActivity)) {
            // Also reached when the probe never got an Activity and hostOf returned null.
            throw new IllegalStateException("The FragmentManager's Activity is not a FragmentActivity");
        }
        show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * The platform manager does not tell its Activity, so an empty fragment is added to it for a
     * moment: once added, it knows the Activity.
     */
    private static Activity hostOf(android.app.FragmentManager fragmentManager) {
        android.app.Fragment probe = new android.app.Fragment();
        fragmentManager.beginTransaction().add(probe, "BaseDialogHostProbe").commitAllowingStateLoss();
        // Runs the add now so the probe is attached when getActivity is read; this must happen on
        // the main thread.
        fragmentManager.executePendingTransactions();
        Activity activity = probe.getActivity();
        // The probe is removed again; this removal is committed but not executed immediately.
        fragmentManager.beginTransaction().remove(probe).commitAllowingStateLoss();
        return activity;
    }
}
