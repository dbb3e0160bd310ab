package com.dorrevik.widget.paging;

import android.view.View;

/**
 * Asks the adapter for the next page when the footer's "load more" is tapped.
 */
class LoadMoreListener implements View.OnClickListener {

  final PagingAdapter adapter;

  LoadMoreListener(PagingAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    adapter.loadNextPage();
  }
}
