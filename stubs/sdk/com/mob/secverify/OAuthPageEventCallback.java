// Stand-in for Mob SecVerify's OAuthPageEventCallback (open/close events of the auth page).
package com.mob.secverify;

public abstract class OAuthPageEventCallback {
    public abstract void initCallback(OAuthPageEventResultCallback callback);

    public static class OAuthPageEventResultCallback {
        PageOpenedCallback opened;
        PageClosedCallback closed;

        public void pageOpenCallback(PageOpenedCallback callback) {
            opened = callback;
        }

        public void pageCloseCallback(PageClosedCallback callback) {
            closed = callback;
        }
    }

    public interface PageOpenedCallback {
        void handle();
    }

    public interface PageClosedCallback {
        void handle();
    }
}
