// Stand-in for the MobSDK core (com.mob), which no registry here serves. Sharing through Mob's
// service is not rebuilt. Written from the app's callers; only the members they use.
package com.mob;

import android.content.Context;

/** Keeps the application context last seen by a share, for code that shares without one at hand. */
public class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    /** The application context of the last share shown, or null before any. */
    public static Context getContext() {
        return context;
    }

    /** Called by the share stand-in whenever it is shown. */
    public static void setContext(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
