/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk.api.share): the API a share goes through.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();

    /**
     * Hands the request to Weibo; false when Weibo cannot take it.
     */
    boolean sendRequest(SendMultiMessageToWeiboRequest request);

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();
}
