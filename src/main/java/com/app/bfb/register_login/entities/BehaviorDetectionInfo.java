package com.app.bfb.register_login.entities;

// 行为验证(图形验证码)页返回的结果; empty until a captcha has run (a form field may not be null)
public class BehaviorDetectionInfo {
    public String imageId = "";
    /**
     * Test with isEmpty, not null, to tell whether a captcha has run.
     */
    public String token = "";
}
