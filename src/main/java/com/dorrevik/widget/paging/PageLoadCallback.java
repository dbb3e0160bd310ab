/*
 * Applies the outcome of one page request to its PagingAdapter. A good response appends the items,
 * advances pageIndex and decides whether more pages remain. A failed request or an error response
 * switches the footer to its failed state. Every path clears adapter.loading so that loadNextPage
 * accepts the next call.
 */
package com.dorrevik.widget.paging;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

final class PageLoadCallback implements DataCallback {

  final PagingAdapter adapter;

  PageLoadCallback(PagingAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onFailure(Throwable error) {
    adapter.footer.showLoadFailed();

    if (adapter.listener != null) {
      String msg = "";
      if (error != null) {
        msg = error.getMessage();
      }
      adapter.listener.onError(new Error(msg));
    }
    adapter.loading = false;
  }
  
  @Override
  public final void onSuccess(Object obj) {
    ResTO resTO = (ResTO) obj;
    handleLoadResult(resTO);
  }

  private void handleLoadResult(ResTO resTO) {
    if (resTO.errorMessage == null && resTO.errorCode <= 0) {
      adapter.items.addAll(resTO.getItems());
      adapter.pageIndex += 1;
      // a page shorter than the page size means there is nothing more to load
      if (resTO.getItems().size() != PagingAdapter.pageSize()) {
        adapter.endReached = true;
      } else {
        adapter.footer.showLoadMore();
      }
      adapter.notifyDataSetChanged();
      adapter.loading = false;
    } else {
      adapter.footer.showLoadFailed();
      adapter.onLoadError(resTO.errorCode, resTO.errorMessage);
      adapter.loading = false;
    }
  }

}
