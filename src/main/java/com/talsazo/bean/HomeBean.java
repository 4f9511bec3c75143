/*
 * Groups the three home-page lists (banner images, news entries and video entries), each read and
 * replaced whole through its getter and setter.
 */
package com.talsazo.bean;

import com.talsazo.base.BaseBean;

import java.util.List;

public class HomeBean extends BaseBean {

    /**
     *  首页Home/Index的数据：轮播图、资讯、会诊视频
     */
    private List<BannerBean> banner;
    private List<InformationBean> information;
    /**
     * Each list is null until set, and the videolist elements are what HomeAdapter shows.
     */
    private List<VideolistBean> videolist;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<InformationBean> getInformation() {
        return information;
    }

    public void setInformation(List<InformationBean> information) {
        this.information = information;
    }

    public List<VideolistBean> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<VideolistBean> videolist) {
        this.videolist = videolist;
    }
}
