/*
 * One short video from the backend; Gson fills each field by its exact name.
 */
package com.app.bfb.goods.entities;

public class DouVideoInfo {
    public String id;
    public String title;
    public String cover;
    public String video_url;
    public String guide_article;
    public String goods_id;
}
