/*
 * Leaf of the side menu tree, held in a LeftMenuFatherChannel's subChannel list. It has a display
 * name, a series name and a series code, and no children of its own. All three fields are null
 * until set.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 左侧菜单栏目下的产品
 */
public class LeftMenuFatherChannelChild implements Serializable {

    private String channelName;
    private String seriesName;
    private String seriesCode;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }
}
