/*
 * Model for the alloy-series API response: a column count and the AlloysSeriesInfoBean list, on
 * top of the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取合金品种信息接口的数据Model
 */
public class AlloysSeriesInfo extends FerroAlloyNetApiHead implements Serializable{
    private int leftMenuCount;//栏目数量
    /**
     * The field name is capitalised while its bean property is alloysSeries, so a mapper that
     * matches field names must use the capitalised form.
     */
    private List<AlloysSeriesInfoBean> AlloysSeries;

    public List<AlloysSeriesInfoBean> getAlloysSeries() {
        return AlloysSeries;
    }

    public void setAlloysSeries(List<AlloysSeriesInfoBean> alloysSeries) {
        AlloysSeries = alloysSeries;
    }

    public int getLeftMenuCount() {
        return leftMenuCount;
    }

    public void setLeftMenuCount(int leftMenuCount) {
        this.leftMenuCount = leftMenuCount;
    }
}
