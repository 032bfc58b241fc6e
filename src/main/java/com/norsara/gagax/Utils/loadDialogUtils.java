/*
 * Pairs a show step with a close step for a short-lived progress dialog. createLoadingDialog
 * inflates the layout, fills in its text and returns the Dialog. The caller must keep that Dialog
 * and hand it to closeDialog once its work ends.
 */
package com.norsara.gagax.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norsara.gagax.R;

/**
 * Small "loading" dialog: a spinner with a message. Callers keep the Dialog and close it with
 * closeDialog.
 */
public class loadDialogUtils {

    /**
     * Builds the dialog and shows it at once. Back closes it, a touch outside does not. An Activity
     * that is already finishing gets the dialog unshown, since it has no window left to show it in.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.u_loading_dialog, null);
        TextView text = view.findViewById(R.id.u_loading_text);
        text.setText(msg);
        Dialog dialog = new Dialog(context);
        // The framework refuses a window feature requested after setContentView, so these two
        // lines must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own shape show, without the
            // default dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A plain Context, such as the Application, is never checked for finishing and always
        // shows the dialog.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A null or already closed dialog is ignored.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
