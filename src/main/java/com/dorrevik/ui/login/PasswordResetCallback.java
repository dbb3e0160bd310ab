/*
 * Handles the result of a password-reset request started by a ResetPasswordPage. Each outcome
 * first dismisses the progress indicator, then reports success or failure, and ends with
 * ResetPasswordPage.finishRequest. On success it updates the page's views, the in-memory account
 * and AccountStore with the new password. On failure it shows an error and forwards it to the
 * page's callback if one is set.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.storage.AccountStore;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

final class PasswordResetCallback implements DataCallback {

  final ResetPasswordPage owner;

  /**
   * Password the user submitted. It is written into the views, the account and the store only
   * after the server accepts it.
   */
  private final String newPassword;

  PasswordResetCallback(ResetPasswordPage owner, String newPassword) {
    this.owner = owner;
    this.newPassword = newPassword;
  }

  @Override
  public final void onFailure(Throwable error) {
    owner.dismissProgress();
    ResetPasswordPage.showError(owner, owner.context.getString(R.string.dcn_resetting_failed));

    if (owner.callback != null) {
      String msg = "";
      // A null error still reaches the callback, as an Error with an empty message.
      if (error != null) {
        msg = error.getMessage();
      }
      owner.callback.onError(new Error(msg));
    }
    ResetPasswordPage.finishRequest(owner);
  }
  
  @Override
  public final void onSuccess(Object obj) {
    ResTO resTO = (ResTO) obj;
    owner.dismissProgress();
    handleResetResult(resTO);
  }

  private void handleResetResult(ResTO resTO) {
    // A response succeeds only with no error message and an error code of zero or less, e.g. code
    // 0 succeeds and code 3 fails even without a message.
    if (resTO.errorMessage == null && resTO.errorCode <= 0) {
      Util.showToast(owner.context, owner.context.getString(R.string.dcn_resetting_success));

      owner.showPage(owner.targetPage);
      owner.usernameView.setText(owner.account.username);
      owner.passwordView.setText(newPassword);
      owner.account.password = newPassword;
      if (!TextUtils.isEmpty(owner.account.phone)) {
        owner.phoneView.setText(owner.account.phone);
      } else {
        owner.phoneView.setText(owner.context.getString(R.string.dcn_not_bind));
      }
      // keep the locally stored credentials in sync with the new password
      AccountStore.getInstance(owner.context).updatePassword(owner.account.uid, newPassword);

    } else {
      // A server-supplied message wins over the generic failure text.
      if (!TextUtils.isEmpty(resTO.errorMessage)) {
        Util.showToastLong(owner.context, resTO.errorMessage);
      } else {
        ResetPasswordPage.showError(owner, owner.context.getString(R.string.dcn_resetting_failed));
      }
    }
    ResetPasswordPage.finishRequest(owner);
  }

}
