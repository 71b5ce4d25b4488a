/*
 * Holds the title, subtitle, image address, link target, color and remark for one banner entry.
 * Three constructors fill progressively more of these fields, and setters can change any of them
 * afterwards. Any field a constructor does not take stays null until its setter runs.
 */
package com.draleno.transfarwallet.model.entity;

public class BannerItem {
    String title; //标题
    String subtitle; //次标题
    String iconUrl; //图片地址
    String linkUrl; //跳转url

    public String getColor() {
        return color;
    }

    public String getRemark() {
        return remark;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * color and remark are filled only by the six-argument constructor or by their setters. The
     * two- and four-argument constructors leave both null.
     */
    String color;
    String remark;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public BannerItem(String _title, String _subtitle) {
        title = _title;
        subtitle = _subtitle;
    }
    public BannerItem(String _title, String _subtitle, String _iconUrl, String _linkUrl) {
        title = _title;
        subtitle = _subtitle;
        iconUrl = _iconUrl;
        linkUrl = _linkUrl;
    }
    /**
     * Stores _bgcolor into color and _text into remark, so getColor and getRemark return these two
     * arguments.
     */
    public BannerItem(String _title, String _subtitle, String _iconUrl, String _linkUrl, String _bgcolor, String _text) {
        title = _title;
        subtitle = _subtitle;
        iconUrl = _iconUrl;
        linkUrl = _linkUrl;
        color = _bgcolor;
        remark = _text;
    }
}
