// Stand-in for Alibaba Baichuan's AlibcLogin (Taobao sign-in). Taobao is absent, so the sign-in answers from
// an account a run or test sets with setAccount; with none set, showLogin fails.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    public static final int ERR_NOT_SIGNED_IN = 10003;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static String nick;
    private static String userId;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** Test/run hook: the Taobao account showLogin signs in with; null nick clears it. */
    public static void setAccount(String nick, String userId) {
        AlibcLogin.nick = nick;
        AlibcLogin.userId = userId;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (nick == null) {
            callback.onFailure(ERR_NOT_SIGNED_IN, "Taobao is not installed or not signed in");
        } else {
            callback.onSuccess(0, nick, userId);
        }
    }

    /**
     * Account stays set: showLogin still succeeds, unlike after real logout.
     */
    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0, null, null);
    }
}
