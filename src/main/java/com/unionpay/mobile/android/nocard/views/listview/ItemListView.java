/*
 * Displays a list of entries as a vertical stack of tappable rows inside a LinearLayout, without
 * an AdapterView. refresh creates the inner adapter once and then rebuildItems clears the layout,
 * asks the adapter for one row view per entry and adds each one at a fixed height. Each row gets a
 * pressed/normal background chosen by its position in the list. Each row carries its position as
 * an Integer tag. The static dispatch helpers read that tag back and pass it to the
 * ItemActionListener.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.global.Dimens;
import com.unionpay.mobile.android.model.ListEntry;
import com.unionpay.mobile.android.utils.DrawableUtils;

import java.util.List;

public final class ItemListView extends LinearLayout {
    private static final int defaultItemHeight = Dimens.itemHeight;
    private Context context = null;
    private ItemAdapter adapter = null;
    ItemActionListener listener = null;
    /**
     * The value -1 means no custom height is set, and rebuildItems then uses defaultItemHeight.
     */
    private int customItemHeight = -1;
    private List<ListEntry> items = null;
    private Drawable headDrawable = null;
    private List<Drawable> itemDrawables = null;
    private Drawable tailDrawable = null;

    public interface ItemActionListener {
        void onItemClick(int i);

        void onItemLongClick(int i);
    }

    final class ItemAdapter extends BaseAdapter {
        ItemAdapter() {
        }

        ItemListView listView() {
            return ItemListView.this;
        }

        @Override
        public final int getCount() {
            // A null or empty list yields zero rows, so rebuildItems adds no children.
            if (ItemListView.this.items == null || ItemListView.this.items.size() <= 0) {
                return 0;
            }
            return ItemListView.this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            Drawable drawable;
            ItemRowView rowView;
            if (parent != null) {
                // Skipped when the parent is null, which is what rebuildItems passes.
                parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            if (convertView == null) {
                // Only entries of type 0 get an item drawable, and it is always the first element
                // of itemDrawables; other types, or no drawable list, give null.
                if (ItemListView.this.items.get(position).getType() != 0 || ItemListView.this.itemDrawables == null) {
                    drawable = null;
                } else {
                    drawable = ItemListView.this.itemDrawables.get(0);
                }
                rowView = new ItemRowView(ItemListView.this.context, ItemListView.this.headDrawable, drawable, ItemListView.this.tailDrawable);
                rowView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                convertView = rowView;
            } else {
                rowView = (ItemRowView) convertView;
            }
            // dispatchItemClick and dispatchItemLongClick read this tag back and cast it to
            // Integer, so it must stay an Integer position.
            rowView.setTag(position);
            rowView.setTitle(ItemListView.this.items.get(position).getTitle());
            rowView.setActionListener(new ItemActionClickListener(this));
            rowView.setPosition(position);
            return convertView;
        }
    }

    public ItemListView(Context context, List<ListEntry> items, ItemActionListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    // Forwards a row click to the listener with the row position stored in the view's tag.
    static void dispatchItemClick(ItemListView listView, View view) {
        if (listView.listener != null) {
            listView.listener.onItemClick((Integer) view.getTag());
        }
    }

    // Forwards a row action to the listener with the row position stored in the view's tag.
    static void dispatchItemLongClick(ItemListView listView, View view) {
        if (listView.listener != null) {
            listView.listener.onItemLongClick((Integer) view.getTag());
        }
    }

    /**
     * Clears the head and tail drawables, so newly created rows carry only the per-item drawable.
     * Rows already on screen keep their look until the next refresh rebuilds them.
     */
    public final void setItemDrawables(List<Drawable> drawables) {
        this.headDrawable = null;
        this.itemDrawables = drawables;
        this.tailDrawable = null;
    }

    public final void refresh() {
        // The adapter is created once and reused. rebuildItems dereferences it, so refresh must
        // run before any direct call to rebuildItems.
        if (this.adapter == null) {
            this.adapter = new ItemAdapter();
        }
        rebuildItems();
    }

    public final void rebuildItems() {
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        removeAllViews();
        int itemsNumber = this.adapter.getCount();
        int itemHeight = this.customItemHeight == -1 ? defaultItemHeight : this.customItemHeight;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        for (int i = 0; i < itemsNumber; i++) {
            View view = this.adapter.getView(i, null, null);
            view.setOnClickListener(new ItemClickListener(this));
            addView(view, lp);
            Drawable selected = null;
            Drawable normal = null;
            // The background depends on position. With three rows, row 0 gets corner argument 3,
            // row 1 gets 0 and row 2 gets 12. A single row gets the single background instead.
            if (itemsNumber == 1) {
                selected = DrawableUtils.createSingleBackground(true);
                normal = DrawableUtils.createSingleBackground(false);
            } else if (i == 0) {
                selected = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_PRESSED, 3);
                normal = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_NORMAL, 3);
            } else if (i == itemsNumber - 1) {
                selected = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_PRESSED, 12);
                normal = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_NORMAL, 12);
            } else {
                selected = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_PRESSED, 0);
                normal = DrawableUtils.createCornerBackground(DrawableUtils.COLOR_NORMAL, 0);
            }
            // The selector pairs the pressed drawable with the normal one built above.
            view.setBackgroundDrawable(DrawableUtils.createSelector(selected, normal));
        }
    }
}
