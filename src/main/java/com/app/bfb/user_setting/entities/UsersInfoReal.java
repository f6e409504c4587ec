/*
 * Holds the user's account profile: names, avatar, contact and Alipay fields, several of them with
 * a filter_ counterpart, plus referrer, invite code, grade and money strings. Only if_order_hide
 * and user_grade are ints; every other field is a String.
 */
package com.app.bfb.user_setting.entities;

public class UsersInfoReal {
    public String ddusername;
    public String filter_ddusername;
    public String nickName;
    public String avatar;
    public String mobile;
    public String filter_mobile;
    public String area_code;
    public String qq;
    public String alipay;
    public String filter_alipay;
    public String filter_realname;
    public String check_alipay;
    public String updateTjr;
    public String filter_tjrname;
    public String ifEnableModifyAccount;
    public int if_order_hide;
    public String yaoqingma;
    public int user_grade;
    public String user_grade_url;
    public String role_img;
    public String withdraw_money;
    public String yesterday_estimate;
}
