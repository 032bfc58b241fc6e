// Stand-in for the citypicker library (com.lljjcoder), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.lljjcoder.bean;

/** A district picked in the CityPickerView; its text is its name. */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
