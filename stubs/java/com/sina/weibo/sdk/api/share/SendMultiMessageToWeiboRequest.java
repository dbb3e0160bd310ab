/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk.api.share): a request to share a message.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
