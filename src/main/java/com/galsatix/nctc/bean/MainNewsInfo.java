/*
 * Holder for one news item with four string fields (id, name, time and picture) and one getter and
 * one setter each. All start as null.
 */
package com.galsatix.nctc.bean;

public class MainNewsInfo {

    private String newsId;
    private String newsName;
    /**
     * Kept as a plain string; no date parsing or format check happens here.
     */
    private String newsTime;
    private String newsPicture;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsName() {
        return newsName;
    }

    public void setNewsName(String newsName) {
        this.newsName = newsName;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public String getNewsPicture() {
        return newsPicture;
    }

    public void setNewsPicture(String newsPicture) {
        this.newsPicture = newsPicture;
    }
}
