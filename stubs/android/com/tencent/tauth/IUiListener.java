// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves. QQ sign-in
// is not rebuilt: this only lets the app run, and never grants a session. Written from the app's callers.
package com.tencent.tauth;

/** Told how a sign-in ended. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
