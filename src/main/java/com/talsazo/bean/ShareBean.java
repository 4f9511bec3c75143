/*
 * Holds the content of one share action: an image address or a prepared image object, intro text,
 * content link, title and body text. Every String field starts with a placeholder default, so a
 * share built without calling setters still has values.
 */
package com.talsazo.bean;

import com.talsazo.base.BasePopupWindow;
import com.umeng.socialize.media.UMImage;

/**
 * 存储分享信息
 */

public class ShareBean {


    /**
     * Default image address, returned until setImgPath replaces it.
     */
    private String imgPath = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1501824838099&di=53d2d09b6c16fa88fd52b09eb00bca93&imgtype=0&src=http%3A%2F%2Ftx.haiqq.com%2Fuploads%2Fallimg%2F150319%2F1612522R8-4.jpg";
    /**
     * Has no default, unlike imgPath; getImage returns null until setImage is called.
     */
    private UMImage image;
    private String intro = "你好这是..intro.";
    private String contentUrl = "https://www.baidu.com/home/news/data/newspage?nid=3603750556134783473&n_type=0&p_from=1&dtype=-1";
    private String title = "极限会诊分享title";
    private String content = "极限会诊content";
    private BasePopupWindow popup;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public UMImage getImage() {
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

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

}
