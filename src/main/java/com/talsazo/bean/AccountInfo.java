/*
 * Plain holder for the user profile fields uid, name, gender and icon URL, each kept as text with
 * a getter and setter and null until set.
 */
package com.talsazo.bean;

import com.talsazo.base.BaseBean;

/**
 * 第三方授权返回的用户资料
 */
public class AccountInfo extends BaseBean {

    private String uid;
    private String name;
    private String gender;
    private String iconurl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
