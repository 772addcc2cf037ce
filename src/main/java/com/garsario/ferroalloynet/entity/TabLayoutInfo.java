/*
 * Describes one tab of the product article list: a shown name, a channel code, a product code and
 * a product series category. All four are plain strings, null until set. Being Serializable, the
 * object can travel in an Intent or Bundle extra.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 产品文章列表的一个Tab
 */
public class TabLayoutInfo implements Serializable {

    private String channelName;
    private String channelCode;
    private String productCode;
    private String productSeriesCategory;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSeriesCategory() {
        return productSeriesCategory;
    }

    public void setProductSeriesCategory(String productSeriesCategory) {
        this.productSeriesCategory = productSeriesCategory;
    }
}
