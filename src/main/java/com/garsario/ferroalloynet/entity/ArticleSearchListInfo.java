/*
 * Model for one article-search result: id, title, channel label, publish date and a bold flag.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

public class ArticleSearchListInfo implements Serializable {

    private String articleChannelLabel;
    /**
     * A primitive int, so a missing id reads as 0.
     */
    private int articleId;
    private String articlePublishDate;
    private String articleTitle;
    /**
     * The bold flag is an int, not a boolean. Which values mean bold is decided by callers, and a
     * missing value reads as 0.
     */
    private int articleTitleIsBold;

    public String getArticleChannelLabel() {
        return articleChannelLabel;
    }

    public void setArticleChannelLabel(String articleChannelLabel) {
        this.articleChannelLabel = articleChannelLabel;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticlePublishDate() {
        return articlePublishDate;
    }

    public void setArticlePublishDate(String articlePublishDate) {
        this.articlePublishDate = articlePublishDate;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public int getArticleTitleIsBold() {
        return articleTitleIsBold;
    }

    public void setArticleTitleIsBold(int articleTitleIsBold) {
        this.articleTitleIsBold = articleTitleIsBold;
    }
}
