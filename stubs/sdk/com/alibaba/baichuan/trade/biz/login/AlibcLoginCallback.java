// Stand-in for Alibaba Baichuan's AlibcLoginCallback (result of AlibcLogin.showLogin/logout).
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String nick, String userId);

    void onFailure(int code, String msg);
}
