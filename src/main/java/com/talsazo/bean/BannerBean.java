/*
 * Data holder for one banner item of the home screen: a big and a small image address, a phase
 * value and a web address. It provides getters, setters and a toString that lists all four fields.
 */
package com.talsazo.bean;

public class BannerBean extends HomeBean {
    /**
     *  HomeFragment中顶部的Banner轮播图的数据DataBean，
     */
    private String big_image;
    private String phase;
    private String small_image;
    private String weburl;

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    @Override
    public String toString() {
        // Only this class's own fields appear; nothing inherited from HomeBean is included.
        return "BannerBean{" +
                "big_image='" + big_image + '\'' +
                ", phase='" + phase + '\'' +
                ", small_image='" + small_image + '\'' +
                ", weburl='" + weburl + '\'' +
                '}';
    }
}
