/*
 * Serializable news entry holding an id and a title. toString prints both, for example
 * InformationBean{id='7', title='News'}, and InformationInfoBean.ListBean inherits all of it.
 */
package com.talsazo.bean;

import java.io.Serializable;

public class InformationBean implements Serializable {

    /**
     *  首页资讯条目
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "InformationBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
