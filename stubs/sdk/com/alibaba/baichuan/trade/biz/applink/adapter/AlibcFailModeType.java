// Stand-in for Alibaba Baichuan's AlibcFailModeType (what to do when the native open fails).
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE
}
