/*
 * One page of the goods list; shop_info holds that page's items.
 */
package com.app.bfb.goods.entities;

import java.util.List;

public class GoodsListInfo {
    public int if_see;
    public List<GoodsInfo> shop_info;
}
