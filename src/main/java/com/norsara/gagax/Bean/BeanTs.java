/*
 * Maps the push settings into a list of id and status pairs. No setters exist, so a toggle does
 * not change these beans, and data stays null when the reply lacks it.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * The viewer's push settings, one entry per switch; push_status 0 is on, 1 off.
 */
public class BeanTs {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String push_id;
        private int push_status;

        public String getPush_id() {
            return push_id;
        }

        public int getPush_status() {
            return push_status;
        }
    }
}
