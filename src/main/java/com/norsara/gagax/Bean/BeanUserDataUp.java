/*
 * Holds the update result at data.flag and data.tips. flag is an int, so it reads 0 when data is
 * present but flag is omitted.
 */
package com.norsara.gagax.Bean;

/**
 * Answer to a profile update: flag 1 means saved, otherwise tips says why not.
 */
public class BeanUserDataUp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int flag;
        private String tips;

        public int getFlag() {
            return flag;
        }

        public String getTips() {
            return tips;
        }
    }
}
