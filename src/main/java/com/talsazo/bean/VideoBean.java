/*
 * Holds a video's details: its main video id, the list of tidbit videos, and two text flags for
 * the expert and case introductions. The class and both nested classes are Serializable, so a
 * whole VideoBean can travel in an Intent or Bundle as one value. TidbitsVideoBean supplies the
 * title and cover to HuaXuAdapter.
 */
package com.talsazo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情：主视频、花絮列表、专家/病例介绍标志（"1" 有）
 */
public class VideoBean implements Serializable {

    private MainVideoBean mainVideo;
    private List<TidbitsVideoBean> tidbitsVideo;
    private String expert_profile;
    /**
     * Kept as String, not boolean, so a check compares text, for example
     * "1".equals(getExpert_profile()), which also copes with null.
     */
    private String case_profile;

    public MainVideoBean getMainVideo() {
        return mainVideo;
    }

    public void setMainVideo(MainVideoBean mainVideo) {
        this.mainVideo = mainVideo;
    }

    public List<TidbitsVideoBean> getTidbitsVideo() {
        return tidbitsVideo;
    }

    public void setTidbitsVideo(List<TidbitsVideoBean> tidbitsVideo) {
        this.tidbitsVideo = tidbitsVideo;
    }

    public String getExpert_profile() {
        return expert_profile;
    }

    public void setExpert_profile(String expert_profile) {
        this.expert_profile = expert_profile;
    }

    public String getCase_profile() {
        return case_profile;
    }

    public void setCase_profile(String case_profile) {
        this.case_profile = case_profile;
    }

    /**
     * Carries only the id of the main video, and it must stay Serializable for VideoBean to
     * serialize.
     */
    public static class MainVideoBean implements Serializable {
        private String video_id;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }

    public static class TidbitsVideoBean implements Serializable {
        private String video_id;
        private String title;
        private String cover;
        /**
         * The play count is text here, while ChatBean keeps its play count as an int.
         */
        private String play_count;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPlay_count() {
            return play_count;
        }

        public void setPlay_count(String play_count) {
            this.play_count = play_count;
        }
    }
}
