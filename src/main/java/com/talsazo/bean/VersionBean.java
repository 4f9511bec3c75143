/*
 * Holds update information as text: the newest and minimum version codes, download link,
 * description and md5. It neither extends BaseBean nor implements Serializable, and every field is
 * null until set.
 */
package com.talsazo.bean;

public class VersionBean {

    /**
     *  版本更新信息，版本号为文本，md5为安装包的校验值
     */
    private String newVersionCode;
    private String minVersionCode;
    private String downloadLink;
    private String description;
    /**
     * Version codes are strings, so any ordering between them depends on how the caller converts
     * them. MD5ChangeUtil.getFileMD5String yields 32 lowercase hex digits, so a comparison with
     * this value is case-sensitive.
     */
    private String md5;

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(String newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public String getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
