/*
 * Holds an examine card's title, status text, the levelCheckTipH5 string and its list of per-month
 * result items.
 */
package com.app.bfb.user_setting.entities;

import java.util.List;

public class ExamineInfo {
    public String levelCheckTipH5;
    public String cardTitle;
    public String checkStatusDesc;
    public List<ExamineItemInfo> results;
}
