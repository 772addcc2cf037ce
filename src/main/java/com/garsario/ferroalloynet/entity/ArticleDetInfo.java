/*
 * Model for the article-content API response. Besides the FerroAlloyNetApiHead fields, it holds
 * one article's title, styled title, body, date, labels, minimum member grade, URLs and a type
 * string.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 获取新闻详情的保存信息
 */
public class ArticleDetInfo extends FerroAlloyNetApiHead implements Serializable {
    private String articleTitle;
    /**
     * Kept beside articleTitle as a separate string; nothing here derives one from the other, so
     * both must come from the response.
     */
    private String articleTitleForColor;
    /**
     * The body is held as one string exactly as received; no formatting or escaping happens in
     * this class.
     */
    private String articleContent;
    /**
     * A plain string rather than a parsed date, so its format is whatever the response supplies.
     */
    private String articlePublishDate;
    private String articleChannelLabel;
    private String articleSeriesLabel;
    /**
     * A primitive int, so a response without this field leaves it at 0 rather than null.
     */
    private int minMemberGrade;
    private String articleUrl;
    /**
     * type and linkUrl are independent strings; nothing here requires linkUrl to be set for any
     * type value.
     */
    private String type;
    private String linkUrl;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleTitleForColor() {
        return articleTitleForColor;
    }

    public void setArticleTitleForColor(String articleTitleForColor) {
        this.articleTitleForColor = articleTitleForColor;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticlePublishDate() {
        return articlePublishDate;
    }

    public void setArticlePublishDate(String articlePublishDate) {
        this.articlePublishDate = articlePublishDate;
    }

    public String getArticleChannelLabel() {
        return articleChannelLabel;
    }

    public void setArticleChannelLabel(String articleChannelLabel) {
        this.articleChannelLabel = articleChannelLabel;
    }

    public String getArticleSeriesLabel() {
        return articleSeriesLabel;
    }

    public void setArticleSeriesLabel(String articleSeriesLabel) {
        this.articleSeriesLabel = articleSeriesLabel;
    }

    public int getMinMemberGrade() {
        return minMemberGrade;
    }

    public void setMinMemberGrade(int minMemberGrade) {
        this.minMemberGrade = minMemberGrade;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
