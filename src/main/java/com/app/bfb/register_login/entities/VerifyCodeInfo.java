package com.app.bfb.register_login.entities;

// 发送短信验证码的结果(没有字段被读取)
public class VerifyCodeInfo {
}
