package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/**
 * Hands a tap on a row to its ItemListView.
 */
final class ItemClickListener implements View.OnClickListener {
    private final ItemListView listView;

    ItemClickListener(ItemListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        ItemListView.dispatchItemClick(listView, view);
    }
}
