/*
 * Holds one web page's share request as a plain bean with a getter and setter per field. It stores
 * values unchecked and leaves the choice among overlapping fields, such as content and text or
 * picurl and imageUrl, to whoever reads it. Being Serializable, it can travel in an Intent or
 * Bundle.
 */
package com.talrera.module.main;

import java.io.Serializable;
import java.util.List;

/**
 * What a web page asks to share (parsed from the JSON of the page's share bridge calls).
 */
public class WebShareParam implements Serializable {

    private String title;
    private String content;
    private String text;
    private String linkurl;
    private String picurl;
    private String imageUrl;
    /** Platforms, comma-separated, that get a picture instead of a link. */
    private String isPic;
    /**
     * getSharelist returns this list itself, not a copy, and null when nothing has set it.
     */
    private List<String> sharelist;
    /**
     * rmb and personCount are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String rmb;
    private String personCount;
    /**
     * Stays false unless something sets it.
     */
    private boolean closeWeb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public List<String> getSharelist() {
        return sharelist;
    }

    public void setSharelist(List<String> sharelist) {
        this.sharelist = sharelist;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public boolean isCloseWeb() {
        return closeWeb;
    }

    public void setCloseWeb(boolean closeWeb) {
        this.closeWeb = closeWeb;
    }
}
