/*
 * Holds the unread count at data.total. As an int it reads 0 when data is present but total is
 * omitted.
 */
package com.norsara.gagax.Bean;

/**
 * Count of unread notices.
 */
public class BeanTznum {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;

        public int getTotal() {
            return total;
        }
    }
}
