package com.dorrevik;

import android.os.Bundle;

/**
 * Receives the results of the SDK's dialogs. Every method does nothing; a caller overrides those
 * of the calls it makes.
 */
public class CallbackListener {
    public void onLoginSuccess(Bundle data) {
    }

    public void onLoginError(DorrevikError error) {
    }

    public void onError(Error error) {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DorrevikError error) {
    }

    public void onPaymentSuccess(String orderNo) {
    }

    public void onPaymentError(DorrevikError error, String orderNo) {
    }

    public void onMemberCenterBack() {
    }

    public void onMemberCenterError(DorrevikError error) {
    }
}
