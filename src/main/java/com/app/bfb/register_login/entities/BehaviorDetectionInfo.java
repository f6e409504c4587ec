package com.app.bfb.register_login.entities;

// 行为验证(图形验证码)页返回的结果
public class BehaviorDetectionInfo {
    public String imageId;
    public String token;
}
