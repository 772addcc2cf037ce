/*
 * Model for the latest-version API response. It holds version strings and update links separately
 * for Android and iPhone, on top of the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

public class AppVersionInfo extends FerroAlloyNetApiHead implements Serializable {
    /**
     * Versions are plain strings and nothing here parses or compares them, so any check against
     * the installed version is left to the caller. Only the fields of one platform need to be
     * read.
     */
    private String appVersion_android;
    private String updateLink_android;
    private String appVersion_iphone;
    private String updateLink_iphone;

    public String getAppVersion_iphone() {
        return appVersion_iphone;
    }

    public void setAppVersion_iphone(String appVersion_iphone) {
        this.appVersion_iphone = appVersion_iphone;
    }

    public String getUpdateLink_iphone() {
        return updateLink_iphone;
    }

    public void setUpdateLink_iphone(String updateLink_iphone) {
        this.updateLink_iphone = updateLink_iphone;
    }

    public String getAppVersion_android() {
        return appVersion_android;
    }

    public void setAppVersion_android(String appVersion_android) {
        this.appVersion_android = appVersion_android;
    }

    public String getUpdateLink_android() {
        return updateLink_android;
    }

    public void setUpdateLink_android(String updateLink_android) {
        this.updateLink_android = updateLink_android;
    }
}
