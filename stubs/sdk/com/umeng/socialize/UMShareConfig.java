// Stand-in for Umeng share's UMShareConfig.
package com.umeng.socialize;

public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
