package com.dorrevik.widget.paging;

/**
 * Asks the adapter again for the page that failed when the footer's failure is tapped; the page
 * index was not advanced, so loadNextPage asks for the same page.
 */
final class RetryListener extends LoadMoreListener {

  RetryListener(PagingAdapter adapter) {
    super(adapter);
  }
}
