/*
 * Model for the article-list API response. Besides the FerroAlloyNetApiHead fields, it holds
 * paging counts, a channel map, the channel code and one page of ArticleListItemInfo rows.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 获取资讯文章列表接口返回的Model
 */
public class ArticleList extends FerroAlloyNetApiHead implements Serializable {

    /**
     * The four paging numbers are stored as received and are never checked against the size of
     * List.
     */
    private int priceCount;
    private int pricePageCount;
    private int pricePageSize;
    private int priceTotalCount;
    /**
     * A raw HashMap with no key or value types, so callers must cast what they read. The field
     * name is capitalised while its bean property is articleChannelList.
     */
    private HashMap ArticleChannelList;
    /**
     * A field named List can sit beside java.util.List because variable and type names resolve
     * separately. In type positions, such as the getter's return type, List still means the
     * interface.
     */
    private List<ArticleListItemInfo> List;
    private String channelCode;

    public HashMap getArticleChannelList() {
        return ArticleChannelList;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setArticleChannelList(HashMap articleChannelList) {
        ArticleChannelList = articleChannelList;
    }

    public int getPriceCount() {
        return priceCount;
    }

    public void setPriceCount(int priceCount) {
        this.priceCount = priceCount;
    }

    public int getPricePageCount() {
        return pricePageCount;
    }

    public void setPricePageCount(int pricePageCount) {
        this.pricePageCount = pricePageCount;
    }

    public int getPricePageSize() {
        return pricePageSize;
    }

    public void setPricePageSize(int pricePageSize) {
        this.pricePageSize = pricePageSize;
    }

    public int getPriceTotalCount() {
        return priceTotalCount;
    }

    public void setPriceTotalCount(int priceTotalCount) {
        this.priceTotalCount = priceTotalCount;
    }

    public List<ArticleListItemInfo> getList() {
        return List;
    }

    public void setList(List<ArticleListItemInfo> list) {
        List = list;
    }
}
