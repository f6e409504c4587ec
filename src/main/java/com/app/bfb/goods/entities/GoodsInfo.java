/*
 * One goods item as the list API returns it; Gson maps each field by its exact name.
 */
package com.app.bfb.goods.entities;

import java.util.List;

public class GoodsInfo {
    public String id;
    public String title;
    public String pic;
    public String price;
    public String coupon_price;
    public String url;
    public List<String> detail_images;
}
