/*
 * Common operation fields, subclassed by HotSearchInfo and embedded in MsgListInfo as info.
 */
package com.app.bfb.marketing.entities;

// 运营位
public class OperationBaseBean {
    public int choose;
    public String url;
    public String scene_id;
    public String kl;
    public String msg_list_type_id;
    public String msg_list_title;
    public int deletable;
    public String cid;
    public String cid_title;
    public int openType;
}
