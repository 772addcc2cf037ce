/*
 * Holds one country's full and short names as strings taken straight from the country-list
 * response, with no check or formatting applied.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

public class CountryListInfoBean implements Serializable {

    private String FullName;
    private String ShortName;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }
}
