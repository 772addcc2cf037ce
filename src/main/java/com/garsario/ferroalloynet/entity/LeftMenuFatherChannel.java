/*
 * One channel in the side menu tree: a display name, a series name and code, and a subChannel list
 * holding the next level of LeftMenuFatherChannelChild items. ParentExpandAdapter passes lists of
 * these channels to ChildExpandAdapter.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 左侧菜单里的栏目，其下为产品列表
 */
public class LeftMenuFatherChannel implements Serializable {

    private String channelName;
    private String seriesName;
    private String seriesCode;
    private List<LeftMenuFatherChannelChild> subChannel;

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

    /**
     * Returns the stored list itself, so changes made through it change this object. It is null
     * until set.
     */
    public List<LeftMenuFatherChannelChild> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<LeftMenuFatherChannelChild> subChannel) {
        this.subChannel = subChannel;
    }
}
