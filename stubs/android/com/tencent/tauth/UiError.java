// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry here serves. QQ sign-in
// is not rebuilt: this only lets the app run, and never grants a session. Written from the app's callers.
package com.tencent.tauth;

/** A failed sign-in; the stand-in carries no detail, as no caller reads one. */
public class UiError {
}
