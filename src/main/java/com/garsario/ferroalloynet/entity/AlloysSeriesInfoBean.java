/*
 * Serializable bean pairing an alloy series name with its code, plus a checked flag for selection.
 * A new instance starts unchecked because boolean fields default to false.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 合金品种
 */
public class AlloysSeriesInfoBean implements Serializable {

    private String seriesName;
    private String seriesCode;
    private boolean ischeck;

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

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
