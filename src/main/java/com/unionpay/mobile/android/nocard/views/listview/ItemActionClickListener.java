package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/**
 * Hands a row's action, a long press, to the ItemListView of the adapter that built the row.
 */
final class ItemActionClickListener implements View.OnLongClickListener {
    private final ItemListView.ItemAdapter adapter;

    ItemActionClickListener(ItemListView.ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        ItemListView.dispatchItemLongClick(adapter.listView(), view);
        return true;
    }
}
