/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): the API a share goes through.
 */
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean registerApp();

    /**
     * Hands the request to Yixin; false when Yixin cannot take it.
     */
    boolean sendRequest(SendMessageToYX.Req req);

    boolean isYXAppInstalled();
}
