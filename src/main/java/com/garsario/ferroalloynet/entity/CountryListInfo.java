/*
 * Model for the country-list response. It holds every country as a CountryListInfoBean in
 * AllCountry, beside the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取国家信息的数据Model
 */
public class CountryListInfo extends FerroAlloyNetApiHead implements Serializable{

    private List<CountryListInfoBean> AllCountry;

    public List<CountryListInfoBean> getAllCountry() {
        return AllCountry;
    }

    public void setAllCountry(List<CountryListInfoBean> allCountry) {
        AllCountry = allCountry;
    }
}
