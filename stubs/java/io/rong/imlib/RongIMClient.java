/*
 * Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient), which no registry serves:
 * the callback types this app uses.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        /** RongIM.init has not run. */
        NOT_INIT,
        /** No connect has succeeded. */
        NOT_CONNECTED
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        /** userId: the connected user. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come. */
        boolean onReceived(Message message, int left);
    }
}
