/*
 * Holds the user's recommender and the recommender's own recommender, each as mobile fields plus
 * an image, along with a WeChat id and tips text.
 */
package com.app.bfb.team.entities;

public class TeamSummaryInfo {
    public String recommend_mobile;
    public String signRecommendMobile;
    public String recommend_img;
    public String superior_recommend_mobile;
    public String signSuperiorRecommendMobile;
    public String superior_recommend_img;
    public String we_chat;
    public String tips;
}
