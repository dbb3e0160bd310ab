/*
 * Builds a horizontal row whose children are, in order, the head image, the item image, the title
 * and the tail image. Any null drawable is skipped, so a row has one to four children. The title
 * takes all the width the images leave. The row's action is attached through the long-press
 * listener.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of an ItemListView: the head, item and tail drawables, each only when given, around the
 * title. A long press is the row's action.
 */
final class ItemRowView extends LinearLayout {
    private final TextView titleView;
    private int position = -1;

    ItemRowView(Context context, Drawable head, Drawable item, Drawable tail) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addImage(head);
        addImage(item);
        titleView = new TextView(context);
        // Zero width with weight 1 makes the title fill the space between the images and pushes
        // the tail image to the right edge.
        addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addImage(tail);
    }

    private void addImage(Drawable drawable) {
        if (drawable != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(drawable);
            addView(image);
        }
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setActionListener(View.OnLongClickListener listener) {
        // Setting a long-click listener also makes the row long-clickable.
        setOnLongClickListener(listener);
    }

    void setPosition(int position) {
        this.position = position;
    }
}
