package com.dorrevik.android.base.data;

/**
 * Receives the result of a data request on the UI thread.
 */
public interface DataCallback {
    void onSuccess(Object obj);

    void onFailure(Throwable error);
}
