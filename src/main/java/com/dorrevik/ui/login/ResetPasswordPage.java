package com.dorrevik.ui.login;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.net.RequestTask;
import com.dorrevik.storage.Account;

/**
 * Resets an account's password. resetPassword sends the account's uid and the new password to the
 * reset address the caller gives; PasswordResetCallback takes the reply. The page holds a form
 * page, with the progress and the error line, and the target page that shows the account after a
 * successful reset.
 */
public class ResetPasswordPage extends FrameLayout {

    final Context context;

    final CallbackListener callback;

    final Account account;

    final View targetPage;

    final TextView usernameView;

    final TextView passwordView;

    final TextView phoneView;

    private final Uri resetUri;

    private final ProgressBar progress;

    private final TextView errorView;

    /**
     * Set while a reset request is in flight; finishRequest clears it.
     */
    private boolean requesting = false;

    public ResetPasswordPage(Context context, Account account, Uri resetUri, CallbackListener callback) {
        super(context);
        this.context = context;
        this.account = account;
        this.resetUri = resetUri;
        this.callback = callback;

        LinearLayout formPage = new LinearLayout(context);
        formPage.setOrientation(LinearLayout.VERTICAL);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        formPage.addView(progress);
        formPage.addView(errorView);
        addView(formPage);

        LinearLayout target = new LinearLayout(context);
        target.setOrientation(LinearLayout.VERTICAL);
        usernameView = new TextView(context);
        passwordView = new TextView(context);
        phoneView = new TextView(context);
        target.addView(usernameView);
        target.addView(passwordView);
        target.addView(phoneView);
        target.setVisibility(GONE);
        addView(target);
        targetPage = target;
    }

    /**
     * Does nothing while an earlier reset is still in flight.
     */
    public void resetPassword(String newPassword) {
        if (requesting) {
            return;
        }
        requesting = true;
        errorView.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        Uri uri = resetUri.buildUpon()
                .appendQueryParameter("uid", account.uid)
                .appendQueryParameter("password", newPassword)
                .build();
        new RequestTask(uri, new PasswordResetCallback(this, newPassword)).execute();
    }

    void dismissProgress() {
        progress.setVisibility(GONE);
    }

    /**
     * Shows the given child page and hides the others.
     */
    void showPage(View page) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == page ? VISIBLE : GONE);
        }
    }

    static void showError(ResetPasswordPage page, String msg) {
        page.errorView.setText(msg);
        page.errorView.setVisibility(VISIBLE);
    }

    static void finishRequest(ResetPasswordPage page) {
        page.requesting = false;
    }
}
