// Stand-in for the citypicker library (com.lljjcoder), which no registry here serves.
// Written from the app's callers; only the members they use.
package com.lljjcoder.citywheel;

/** Settings of a CityPickerView: the province it starts at. */
public class CityConfig {

    private final String province;

    private CityConfig(Builder builder) {
        this.province = builder.province;
    }

    /** The province the picker starts at, or null for the first one. */
    public String getDefaultProvinceName() {
        return province;
    }

    public static class Builder {

        private String province;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
