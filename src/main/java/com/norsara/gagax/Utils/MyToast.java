/*
 * Wraps Toast.makeText with a short duration, turning a null text into an empty one; showToast
 * only forwards to show.
 */
package com.norsara.gagax.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short plain toasts. A null text shows an empty toast instead of failing.
 */
public class MyToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
