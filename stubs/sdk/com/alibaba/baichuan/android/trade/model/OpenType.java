// Stand-in for Alibaba Baichuan's OpenType (how AlibcTrade opens a page).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
