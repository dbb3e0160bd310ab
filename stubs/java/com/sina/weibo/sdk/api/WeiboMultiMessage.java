/*
 * Stand-in for the Weibo share SDK (com.sina.weibo.sdk.api): a message of a text and an image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
