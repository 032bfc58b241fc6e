// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves. QQ sign-in
// is not rebuilt: this only lets the app run, and never grants a session. Written from the app's callers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A QQ sign-in client that has no service behind it: no session is ever valid, and login at once
 * reports an error to its listener.
 */
public class Tencent {

    private Tencent() {
    }

    /**
     * The app id and context are ignored here, and every instance is the same empty client; the
     * SDK ties the instance to that QQ app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError());
        }
    }

    /** Accepted and dropped: no session is kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    /** Accepted and dropped: no session is kept. */
    public void setOpenId(String openId) {
    }

    /**
     * This has an empty body because no session is ever held; the SDK's logout clears the
     * signed-in session.
     */
    public void logout(Context context) {
    }

    /** No sign-in screen is ever started, so there is never a result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** No sign-in screen is ever started, so there is never a result to hand on. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
