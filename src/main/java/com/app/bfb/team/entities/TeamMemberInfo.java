/*
 * Plain holder of one team member's profile and stats; role_type and type are int codes, while
 * times, counts and contact details are all strings.
 */
package com.app.bfb.team.entities;

public class TeamMemberInfo {
    public String uid;
    public int role_type;
    public int type;
    public String img;
    public String role_img;
    public String register_time;
    public String last_login_time;
    public String total_member;
    public String this_month_shopping_count;
    public String nick_name;
    public String mobile;
    public String QQ;
    public String we_chat;
    public String invite_code;
    public String signMobile;
}
