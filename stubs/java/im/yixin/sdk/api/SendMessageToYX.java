/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api): a request to send a message; scene 0 is a
 * chat, 1 the timeline.
 */
package im.yixin.sdk.api;

public class SendMessageToYX {
    public static class Req {
        public String transaction;
        public YXMessage message;
        public int scene;
    }
}
