package com.unionpay.mobile.android.model;

/**
 * One entry of a list: its type (0 for an entry shown with an icon) and its title.
 */
public class ListEntry {
    private final int type;
    private final String title;

    public ListEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
