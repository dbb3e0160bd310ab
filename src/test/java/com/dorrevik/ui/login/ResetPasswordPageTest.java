/*
 * Drives ResetPasswordPage against a loopback server whose replies each test queues in order. It
 * checks the page's views and toasts, the Account object, the password stored under the account's
 * uid, and the errors passed to the listener's onError. It covers success with and without a bound
 * phone, a second call while a request is in flight, and three failures: a server error with a
 * message, one without, and a non-200 status.
 */
package com.dorrevik.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.LoopbackServer;
import com.dorrevik.LoopbackServer.Reply;
import com.dorrevik.storage.Account;
import com.dorrevik.util.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordPageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> errors = new ArrayList<>();
    private final List<Reply> replies = new ArrayList<>();
    private LoopbackServer server;
    private Account account;
    private ResetPasswordPage page;

    @Before
    public void setUp() throws Exception {
        // Each request takes the oldest queued reply, so tests add exactly one reply per expected
        // request.
        server = new LoopbackServer(uri -> replies.remove(0));
        account = new Account();
        account.uid = "u42";
        account.username = "hero";
        account.password = "old";
        page = new ResetPasswordPage(context, account, server.uri("/reset"), new CallbackListener() {
            @Override
            public void onError(Error error) {
                errors.add(error.getMessage());
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Reads the same preferences file and key that AccountStore writes; gives null when nothing
     * was stored.
     */
    private String storedPassword() {
        return context.getSharedPreferences("dcn_accounts", Context.MODE_PRIVATE).getString("u42", null);
    }

    @Test
    public void successShowsAccountWithNewPasswordAndStoresIt() throws Exception {
        replies.add(new Reply(200, "{\"errorCode\":0}"));
        page.resetPassword("s3cret");
        // Sent while the first request is still in flight, so the page ignores it and the server
        // sees only one query.
        page.resetPassword("other");
        LoopbackServer.await(() -> page.targetPage.getVisibility() == View.VISIBLE);

        assertEquals(List.of("uid=u42&password=s3cret"), server.queries);
        assertEquals(context.getString(R.string.dcn_resetting_success), ShadowToast.getTextOfLatestToast());
        assertEquals("hero", text(page.usernameView));
        assertEquals("s3cret", text(page.passwordView));
        // The account has no phone yet, so the page shows the not-bound text.
        assertEquals(context.getString(R.string.dcn_not_bind), text(page.phoneView));
        assertEquals("s3cret", account.password);
        assertEquals("s3cret", storedPassword());

        account.phone = "13800000000";
        replies.add(new Reply(200, "{\"errorCode\":0}"));
        page.resetPassword("again");
        LoopbackServer.await(() -> server.queries.size() == 2 && text(page.passwordView).equals("again"));
        assertEquals("13800000000", text(page.phoneView));
    }

    @Test
    public void serverErrorsAndFailedRequestsShowFailure() throws Exception {
        // The page's first child is the form page, whose second child is the error line after the
        // progress bar.
        TextView errorView = (TextView) ((android.view.ViewGroup) page.getChildAt(0)).getChildAt(1);
        String failed = context.getString(R.string.dcn_resetting_failed);

        replies.add(new Reply(200, "{\"errorCode\":3,\"errorMessage\":\"密码太短\"}"));
        page.resetPassword("x");
        LoopbackServer.await(() -> "密码太短".equals(ShadowToast.getTextOfLatestToast()));
        // A server message goes to a toast and leaves the error line hidden.
        assertTrue(errorView.getVisibility() != View.VISIBLE);

        replies.add(new Reply(200, "{\"errorCode\":3}"));
        page.resetPassword("x");
        LoopbackServer.await(() -> errorView.getVisibility() == View.VISIBLE);
        assertEquals(failed, text(errorView));

        replies.add(new Reply(500, ""));
        page.resetPassword("x");
        // A 500 status makes the request task fail with the message "HTTP 500", which reaches the
        // listener's onError.
        LoopbackServer.await(() -> errors.size() == 1);
        assertEquals("HTTP 500", errors.get(0));
        assertEquals(failed, text(errorView));
        // Three queries show that the in-flight flag is cleared after each failure; otherwise the
        // later calls would be ignored.
        assertEquals(3, server.queries.size());
        assertEquals("old", account.password);
        assertNull(storedPassword());
    }
}
