/*
 * Base list adapter that loads items page by page and shows a LoadMoreFooter as an extra last row
 * while more pages may exist. Subclasses supply the request Uri for a page and the row view for
 * each item. loadNextPage starts a RequestTask whose PageLoadCallback appends results and updates
 * pageIndex, endReached and loading. The footer's load-more and retry listeners are built around
 * this adapter.
 */
package com.dorrevik.widget.paging;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorrevik.CallbackListener;
import com.dorrevik.net.RequestTask;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.Util;
import com.dorrevik.widget.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingAdapter extends BaseAdapter {

    protected Context context;

    protected CallbackListener listener;

    protected LoadMoreFooter footer;

    protected List items;

    /**
     * Number of pages loaded so far. The next request asks for pageIndex + 1, so the first asks
     * for page 1 and after two pages the next asks for page 3.
     */
    int pageIndex = 0;

    boolean endReached = false;

    /**
     * True while a request is in flight; loadNextPage ignores calls until the callback clears it.
     */
    boolean loading = false;

    /**
     * Row views built by createView, stored by position so that each item view is created once and
     * then reused. The convertView that getView receives is not used.
     */
    private List viewCache;

    public PagingAdapter(Context context, CallbackListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList();
        viewCache = new ArrayList();

        footer = new LoadMoreFooter(context);

        footer.setLoadMoreListener(new LoadMoreListener(this));
        footer.setRetryListener(new RetryListener(this));
    }

    protected void onLoadError(int code, String errorMsg) {
    }

    public final boolean isEndReached() {
        return endReached;
    }

    public final void loadNextPage() {
        if (!loading) {
            // Without a network connection no request starts and loading stays false, so a later
            // call can try again.
            if (!Util.checkNet(context)) {
                footer.showLoadFailed();
            } else {
                loading = true;
                footer.showLoading();
                Uri page = buildUrl(pageIndex + 1);
                RequestTask task = new RequestTask(page, new PageLoadCallback(this));
                task.execute();
            }
        }
    }

    @Override
    public int getCount() {
        int count = items.size();
        // one extra row for the footer while more pages may follow
        if (!endReached) {
            count++;
        }
        return count;
    }

    private ResTO getResTO(int index) {
        ResTO to = null;
        if (items != null && items.size() > index) {
            to = (ResTO) items.get(index);
        }
        return to;
    }

    static int pageSize() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the stored item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View curView;
        if (!endReached && position == getCount() - 1) {
            curView = footer;
        } else {
            if (viewCache.size() > position) {
                curView = (View) viewCache.get(position);
            } else {
                curView = createView((ResTO) items.get(position));
                viewCache.add(curView);
            }
        }

        return curView;
    }

    public abstract View createView(ResTO resTO);

    public abstract Uri buildUrl(int nextPageIndex);

}
