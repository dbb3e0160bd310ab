/*
 * Performs one HTTP GET of the given Uri on a background thread, reads the whole body, decodes it
 * as UTF-8 and parses it into a ResTO. Any exception along the way becomes the task's result
 * instead of being thrown. onPostExecute runs on the UI thread and tells the two apart by type,
 * calling onFailure for an exception and onSuccess otherwise. A reply with a nonzero errorCode
 * still goes to onSuccess, so the callback must check errorCode itself.
 */
package com.dorrevik.net;

import android.net.Uri;
import android.os.AsyncTask;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a Uri over HTTP off the UI thread and hands the parsed ResTO, or the error, to its
 * callback on the UI thread.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {
    /**
     * The limit applies to connecting and to each read separately, so a slow body can take longer
     * than 15 seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private final Uri uri;
    private final DataCallback callback;

    public RequestTask(Uri uri, DataCallback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            try {
                int status = conn.getResponseCode();
                // Any status other than 200, even another 2xx, fails with a message such as "HTTP
                // 500", which callers see as the error's message.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
                return new ResTO(new JSONObject(body.toString("UTF-8")));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Returning the exception lets onPostExecute pass it to onFailure; a JSONException
            // from a malformed body ends up here too.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Throwable) {
            callback.onFailure((Throwable) result);
        } else {
            callback.onSuccess(result);
        }
    }
}
