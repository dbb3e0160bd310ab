/*
 * Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi): the API a share goes through.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Hands the request to WeChat; false when WeChat cannot take it.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
