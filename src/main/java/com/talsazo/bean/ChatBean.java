/*
 * Holds a video's play count as an int and its comment list. Each ListBean carries one commenter
 * name and comment text, which ChatAdapter shows one per row.
 */
package com.talsazo.bean;

import com.talsazo.base.BaseBean;

import java.util.List;

/**
 * 视频评论列表和播放次数
 */
public class ChatBean extends BaseBean {
    private int play_count;
    /**
     * Null until set. ChatAdapter.updata copies the elements with addAll, so it needs an empty
     * list rather than null.
     */
    private List<ListBean> list;

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends BaseBean {
        private String name;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
