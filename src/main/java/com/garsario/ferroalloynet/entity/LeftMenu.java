/*
 * Model for one left-menu column: a channel name and its sub-channels as LeftMenuFatherChannel
 * entries.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取左侧菜单的接口数据里的栏目model
 */
public class LeftMenu implements Serializable{

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public List<LeftMenuFatherChannel> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<LeftMenuFatherChannel> subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Declared after its accessors, which Java permits for fields; it is null until setSubChannel
     * runs.
     */
    private List<LeftMenuFatherChannel> subChannel;

}
