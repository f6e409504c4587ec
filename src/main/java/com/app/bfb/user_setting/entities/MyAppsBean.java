package com.app.bfb.user_setting.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

/**
 * Adds only img to the fields of OperationBaseBean.
 */
public class MyAppsBean extends OperationBaseBean {
    // 图标: 网络地址, 或本地资源 id 的字符串
    public String img;
}
