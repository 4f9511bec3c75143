/*
 * Wraps a news list whose ListBean adds nothing to InformationBean, so InformationAdapter reads
 * the same id and title getters.
 */
package com.talsazo.bean;

import com.talsazo.base.BaseBean;

import java.util.List;

/**
 * 资讯列表
 */
public class InformationInfoBean extends BaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 资讯条目：与首页的 InformationBean 字段相同
     */
    public static class ListBean extends InformationBean {
    }
}
