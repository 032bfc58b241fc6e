/*
 * Holds the share URL at data.url; data stays null when the reply lacks it, so check before
 * reading.
 */
package com.norsara.gagax.Bean;

/**
 * Share link of an article.
 */
public class BeanMyFx {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
