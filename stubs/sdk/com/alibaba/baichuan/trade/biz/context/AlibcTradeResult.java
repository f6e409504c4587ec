// Stand-in for Alibaba Baichuan's AlibcTradeResult (only used as a parameter type).
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
