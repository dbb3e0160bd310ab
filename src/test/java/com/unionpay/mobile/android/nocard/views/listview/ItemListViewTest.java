/*
 * Robolectric tests for ItemListView, which turns a list of ListEntry values into one child row
 * each and reports taps through ItemActionListener. The listener records "click i" and "long i"
 * into events. listOf builds a list with a single item drawable and refreshes it. The helpers read
 * a row's first TextView as its title, its first child as an optional icon, and its selector
 * background for corner radii.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unionpay.mobile.android.model.ListEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final ItemListView.ItemActionListener listener = new ItemListView.ItemActionListener() {
        public void onItemClick(int i) {
            events.add("click " + i);
        }

        public void onItemLongClick(int i) {
            events.add("long " + i);
        }
    };

    private ItemListView listOf(List<ListEntry> entries) {
        ItemListView list = new ItemListView(context, entries, listener);
        list.setItemDrawables(List.<Drawable>of(new ColorDrawable(0xFF2E7D32)));
        list.refresh();
        return list;
    }

    private static String title(View row) {
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static boolean hasIcon(View row) {
        return ((ViewGroup) row).getChildAt(0) instanceof ImageView;
    }

    /** The rounded corners of a row's normal background, clockwise from the top left. */
    private static float[] corners(View row) {
        StateListDrawable selector = (StateListDrawable) row.getBackground();
        // Index 1 of the selector holds the normal-state shape; the next line also pins its fixed
        // fill colour.
        GradientDrawable normal = (GradientDrawable) selector.getStateDrawable(1);
        assertEquals(-12607521, normal.getColor().getDefaultColor());
        float[] radii = normal.getCornerRadii();
        // getCornerRadii gives eight values, an x and a y radius per corner going clockwise from
        // the top left, so the even indices pick each corner's x radius.
        return new float[] {radii[0], radii[2], radii[4], radii[6]};
    }

    @Test
    public void rowsShowEntriesWithBackgroundsAndDispatchTaps() {
        ItemListView list = listOf(List.of(new ListEntry(0, "储蓄卡"), new ListEntry(1, "信用卡"), new ListEntry(0, "新卡")));
        // listOf has already refreshed once; refreshing again must still leave three rows, not
        // six.
        list.refresh();
        assertEquals(3, list.getChildCount());
        assertEquals("信用卡", title(list.getChildAt(1)));
        // The first row, built from ListEntry(0, …), has an icon; the second, built from
        // ListEntry(1, …), has none.
        assertTrue(hasIcon(list.getChildAt(0)));
        assertFalse(hasIcon(list.getChildAt(1)));
        // Only the outer edges are rounded: the top corners of the first row, none in the middle,
        // and the bottom corners of the last.
        assertArrayEquals(new float[] {10, 10, 0, 0}, corners(list.getChildAt(0)), 0);
        assertArrayEquals(new float[] {0, 0, 0, 0}, corners(list.getChildAt(1)), 0);
        assertArrayEquals(new float[] {0, 0, 10, 10}, corners(list.getChildAt(2)), 0);

        list.getChildAt(1).performClick();
        list.getChildAt(2).performLongClick();
        assertEquals(List.of("click 1", "long 2"), events);
    }

    @Test
    public void singleEmptyAndNullLists() {
        ItemListView single = listOf(List.of(new ListEntry(1, "储蓄卡")));
        // A lone row is both first and last, so all four corners are rounded; an empty list and a
        // null list both give no rows.
        assertArrayEquals(new float[] {10, 10, 10, 10}, corners(single.getChildAt(0)), 0);
        assertEquals(0, listOf(new ArrayList<>()).getChildCount());
        assertEquals(0, listOf(null).getChildCount());
    }
}
