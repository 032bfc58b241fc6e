// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves. QQ sign-in
// is not rebuilt: this only lets the app run, and never grants a session. Written from the app's callers.
package com.tencent.tauth;

/** Why a sign-in failed. */
public class UiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
