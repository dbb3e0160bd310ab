package com.unionpay.mobile.android.global;

/**
 * Sizes shared by the payment views, in pixels.
 */
public final class Dimens {
    public static int itemHeight = 96;
}
