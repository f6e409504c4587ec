/*
 * Holds a url, a nested app source id and page path, a platform int and two further URLs.
 */
package com.app.bfb.start_up.entities;

// 转链结果; NEED_AUTH 时带 platform 与授权链接
public class TransformInfo {
    public String url;
    public WxMiniAppInfo wxMiniAppInfo;
    public int platform;
    public String mobileAuthUrl;
    public String schemeAuthUrl;

    public static class WxMiniAppInfo {
        public String appSourceId;
        public String pagePath;
    }
}
