/*
 * Holds one image URL and one web page URL as text, each with a getter and setter and null until
 * set.
 */
package com.talsazo.bean;

import com.talsazo.base.BaseBean;

/**
 * 启动广告图片
 */
public class ImagesBean extends BaseBean {
    private String img_url;
    private String web_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
