/*
 * Data holder for one consultation video entry on the home screen: cover image, phase, play count,
 * subtitle and title, with getters, setters and a toString.
 */
package com.talsazo.bean;

public class VideolistBean extends HomeBean {

    /**
     *  HomeFragment下面的会诊视屏的数据dataBean
     */
    private String cover;
    private String phase;
    /**
     * Kept as a String, so any numeric use needs parsing first.
     */
    private String play_count;
    private String subtitle;
    private String title;

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // play_count and anything inherited from HomeBean are left out of this text.
        return "VideolistBean{" +
                "cover='" + cover + '\'' +
                ", phase='" + phase + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
