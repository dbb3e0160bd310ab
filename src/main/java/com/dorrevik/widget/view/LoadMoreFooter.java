/*
 * A clickable text row with three states, each set by a show method that also swaps its text
 * resource. The footer is its own click listener. It forwards a tap to the load-more listener only
 * in the load-more state and to the retry listener only in the failed state. Taps while loading,
 * or with no listener set, do nothing.
 */
package com.dorrevik.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.util.R;

/**
 * The last row of a paged list. A tap asks for more while it shows "load more", retries while it
 * shows the failure, and does nothing while a page is loading.
 */
public class LoadMoreFooter extends TextView implements View.OnClickListener {
    private static final int STATE_LOAD_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;

    private int state = STATE_LOAD_MORE;
    private View.OnClickListener loadMoreListener = null;
    private View.OnClickListener retryListener = null;

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Twelve density-independent pixels, so at density 2.0 this gives 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(this);
        showLoadMore();
    }

    public void setLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    public void showLoadMore() {
        state = STATE_LOAD_MORE;
        setText(R.string.dcn_load_more);
    }

    public void showLoading() {
        state = STATE_LOADING;
        setText(R.string.dcn_loading);
    }

    public void showLoadFailed() {
        state = STATE_FAILED;
        setText(R.string.dcn_load_failed);
    }

    @Override
    public void onClick(View v) {
        // A tap never changes the state itself; the owner must call the show methods to move
        // between states.
        if (state == STATE_LOAD_MORE && loadMoreListener != null) {
            loadMoreListener.onClick(v);
        } else if (state == STATE_FAILED && retryListener != null) {
            retryListener.onClick(v);
        }
    }
}
