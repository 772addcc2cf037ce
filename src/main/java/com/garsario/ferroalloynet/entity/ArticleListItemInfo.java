/*
 * Model for one row of the article list held in ArticleList. Unlike the response classes, it does
 * not extend FerroAlloyNetApiHead.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 获取资讯文章列表接口后的列表Model
 */
public class ArticleListItemInfo implements Serializable {

    /**
     * Several fields start with a capital letter while their accessors use lower-case property
     * names such as titleForColor. Name-based mapping therefore depends on whether the mapper
     * reads fields or properties.
     */
    private String TitleForColor;
    private String channelCode;
    /**
     * A primitive int, so a row without an id reads as 0, which cannot be told apart from a real
     * id of 0.
     */
    private int Id;
    private int minMemberGrade;
    private String Title;
    private String PublishDate;
    private String ChannelLabel;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public int getMinMemberGrade() {
        return minMemberGrade;
    }

    public void setMinMemberGrade(int minMemberGrade) {
        this.minMemberGrade = minMemberGrade;
    }

    public String getChannelLabel() {
        return ChannelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        ChannelLabel = channelLabel;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitleForColor() {
        return TitleForColor;
    }

    public void setTitleForColor(String titleForColor) {
        TitleForColor = titleForColor;
    }
}
