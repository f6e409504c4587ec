// Stand-in for Alibaba Baichuan's AlibcShowParams: holds the open settings the app passes to AlibcTrade.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public OpenType openType;
    public String clientType;
    public String backUrl;
    public AlibcFailModeType failMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType failMode) {
        this.failMode = failMode;
    }
}
