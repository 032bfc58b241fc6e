// Stand-in for the citypicker library (com.lljjcoder), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.lljjcoder.bean;

/** A city picked in the CityPickerView; its text is its name. */
public class CityBean {

    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
