/*
 * Tests PagingAdapter through a small subclass that shows each item's name, asks the loopback
 * server for /names?page=N, and records both load errors and listener errors. Paging should start
 * at page 1 with the footer as the only row, and a second request while one is loading is ignored.
 * The footer's text should follow load more, loading and failed, and a short page should end
 * paging. Failures keep the page index, so retries ask for the same page, and without a network
 * nothing is sent.
 */
package com.dorrevik.widget.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.LoopbackServer;
import com.dorrevik.LoopbackServer.Reply;
import com.dorrevik.to.ResTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagingAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private LoopbackServer server;

    /** A list of names, one page per request, as a screen of the SDK would make it. */
    private class NameAdapter extends PagingAdapter {
        NameAdapter() {
            super(PagingAdapterTest.this.context, new CallbackListener() {
                @Override
                public void onError(Error error) {
                    errors.add("error " + error.getMessage());
                }
            });
        }

        @Override
        public View createView(ResTO resTO) {
            TextView view = new TextView(context);
            view.setText(resTO.json.optString("name"));
            return view;
        }

        @Override
        public Uri buildUrl(int nextPageIndex) {
            return server.uri("/names").buildUpon().appendQueryParameter("page", "" + nextPageIndex).build();
        }

        @Override
        protected void onLoadError(int code, String errorMsg) {
            // Server replies with a nonzero errorCode arrive here as code and message, for example
            // "7 busy".
            errors.add(code + " " + errorMsg);
        }
    }

    /**
     * Builds a successful reply of count items named from n{first}; page(10, 3) gives n10, n11 and
     * n12.
     */
    private static Reply page(int first, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            items.append(i > first ? "," : "").append("{\"name\":\"n").append(i).append("\"}");
        }
        return new Reply(200, "{\"errorCode\":0,\"items\":[" + items + "]}");
    }

    private String footerText(PagingAdapter adapter) {
        return ((TextView) adapter.footer).getText().toString();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void loadsPagesUntilShortPage() throws Exception {
        server = new LoopbackServer(uri -> uri.getQueryParameter("page").equals("1") ? page(0, 10) : page(10, 3));
        NameAdapter adapter = new NameAdapter();
        // Before any load, the footer is the adapter's only row.
        assertEquals(1, adapter.getCount());
        adapter.loadNextPage();
        assertEquals(context.getString(com.dorrevik.util.R.string.dcn_loading), footerText(adapter));
        // Ignored because page 1 is still loading, which is why the queries checked below hold a
        // single page=1.
        adapter.loadNextPage();
        // Ten names plus the footer make 11 rows.
        LoopbackServer.await(() -> adapter.getCount() == 11);
        assertEquals(List.of("page=1"), server.queries);
        assertEquals("n9", ((TextView) adapter.getView(9, null, null)).getText().toString());
        assertSame(adapter.footer, adapter.getView(10, null, null));
        assertEquals(context.getString(com.dorrevik.util.R.string.dcn_load_more), footerText(adapter));

        // A tap in the load-more state goes through LoadMoreListener to loadNextPage, which asks
        // for page 2.
        adapter.footer.performClick();
        LoopbackServer.await(adapter::isEndReached);
        assertEquals(List.of("page=1", "page=2"), server.queries);
        // The three-item page ends paging, and the count becomes 13 names with the footer no
        // longer counted.
        assertEquals(13, adapter.getCount());
        assertEquals("n12", ((TextView) adapter.getView(12, null, null)).getText().toString());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void failuresShowFailedFooterAndRetryAsksSamePage() throws Exception {
        List<Reply> replies = new ArrayList<>(List.of(
                new Reply(200, "{\"errorCode\":7,\"errorMessage\":\"busy\"}"),
                new Reply(500, "oops"),
                page(0, 10)));
        server = new LoopbackServer(uri -> replies.remove(0));
        NameAdapter adapter = new NameAdapter();
        String failed = context.getString(com.dorrevik.util.R.string.dcn_load_failed);

        adapter.loadNextPage();
        LoopbackServer.await(() -> errors.size() == 1);
        // errorCode 7 reaches onLoadError with its message, and the footer shows the failed text.
        assertEquals("7 busy", errors.get(0));
        assertEquals(failed, footerText(adapter));

        // In the failed state the tap goes to the retry listener, which asks for the same page
        // again.
        adapter.footer.performClick();
        LoopbackServer.await(() -> errors.size() == 2);
        // The 500 status fails the request itself, so it reaches the listener's onError rather
        // than onLoadError.
        assertEquals("error HTTP 500", errors.get(1));
        assertEquals(failed, footerText(adapter));

        adapter.footer.performClick();
        LoopbackServer.await(() -> adapter.getCount() == 11);
        // All three requests ask for page 1 because no failed load advanced the page index.
        assertEquals(List.of("page=1", "page=1", "page=1"), server.queries);
    }

    @Test
    public void withoutNetworkFooterFailsAndNothingIsAsked() throws Exception {
        server = new LoopbackServer(uri -> page(0, 10));
        // With no active network the connectivity check fails, so the adapter is expected to mark
        // the footer failed without sending anything.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NameAdapter adapter = new NameAdapter();
        adapter.loadNextPage();
        // Gives any request that might have been sent time to reach the server before the empty
        // query list is checked.
        Thread.sleep(100);
        assertEquals(context.getString(com.dorrevik.util.R.string.dcn_load_failed), footerText(adapter));
        assertTrue(server.queries.isEmpty());
        assertFalse(adapter.isEndReached());
    }
}
