package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds for list rows, drawn in code.
 */
public final class DrawableUtils {
    public static final int COLOR_PRESSED = -787971;
    public static final int COLOR_NORMAL = -12607521;
    private static final float RADIUS = 10f;

    /**
     * A row standing alone: all four corners rounded.
     */
    public static Drawable createSingleBackground(boolean pressed) {
        return createCornerBackground(pressed ? COLOR_PRESSED : COLOR_NORMAL, 15);
    }

    /**
     * corners is a bit mask of the rounded corners: 1 top left, 2 top right, 4 bottom right,
     * 8 bottom left; 3 rounds the top two, 12 the bottom two, 0 none.
     */
    public static Drawable createCornerBackground(int color, int corners) {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            float r = (corners & (1 << i)) != 0 ? RADIUS : 0f;
            radii[2 * i] = r;
            radii[2 * i + 1] = r;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Shows selected while pressed and normal otherwise.
     */
    public static Drawable createSelector(Drawable selected, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_pressed}, selected);
        selector.addState(new int[0], normal);
        return selector;
    }
}
