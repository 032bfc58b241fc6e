/*
 * A single static entry point that builds an explicit Intent for RegisterActivity and starts it
 * from the caller's Context. Nothing is kept between calls and no result comes back.
 */
package com.norsara.gagax.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norsara.gagax.Activtiy.RegisterActivity;

/**
 * Stand-in for the one-key sign-in service this class is named after, which is not rebuilt here.
 * initVerify opens the app's own login instead: RegisterActivity, phone number plus SMS code.
 */
public class UmengDl {

    public static void initVerify(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Started from a plain Context (not an Activity), the login screen needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The caller's own Context starts the screen, so an Activity caller puts the login screen
        // on its own back stack.
        context.startActivity(intent);
    }
}
