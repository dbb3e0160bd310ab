/*
 * A callback interface whose leaveSdk method receives one int code.
 */
package com.netease.ntunisdk.base;

public interface OnLeaveSdkListener {
    void leaveSdk(int code);
}
