/*
 * Holds app configuration values: an int flag, page URLs, a remark text, personal-centre entries
 * and the team filter menu (TeamFilterMenu). A key absent from the response leaves its field at
 * the Java default of null, 0 or false unless the parser sets it.
 */
package com.app.bfb.user_setting.entities;

import com.app.bfb.team.entities.TeamFilterMenu;

// getConfiguration 只返回 name 里请求的键
public class ConfigurationInfo {
    public int show_member_filter;
    public String captcha_url;
    public String url_user_agreement;
    public String url_privacy_policy;
    public String akb_about_me;
    public String akb_user_agreement;
    public String personalized_recommendation_url;
    public String brushing_orders_privacy_url;
    public String bind_alipay_remark;
    public String customer_service_url;
    public ShowPersonalCenter show_personal_center;
    public TeamFilterMenu team_filter_menu;

    public static class ShowPersonalCenter {
        public String wechat_qq_skip_url;
        public String guide_teacher;
        public String apply_dividend_url;
        public String team_data_url;
        public String wechat_robot_url;
        /**
         * The only boolean in this class; the other personal-centre entries are strings.
         */
        public boolean my_wechat_num;
    }
}
