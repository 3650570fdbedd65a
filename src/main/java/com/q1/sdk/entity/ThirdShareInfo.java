package com.q1.sdk.entity;

/**
 * A share request (WeChat, QQ, TapTap), from the game or parsed from a page's JSON.
 * source 2 marks a share started from the SDK share dialog.
 */
public class ThirdShareInfo {
    private String title;
    private String content;
    private String linkUrl;
    private String thumbImageUrl;
    private byte[] imageData;
    private int contentType;
    private int urlType;
    private int source;
    private String hashtag_ids;
    private String group_label_id;
    private String footer_image_urls;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getContentType() {
        return contentType;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getHashtag_ids() {
        return hashtag_ids;
    }

    public String getGroup_label_id() {
        return group_label_id;
    }

    public String getFooter_image_urls() {
        return footer_image_urls;
    }
}
