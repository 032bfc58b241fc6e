/*
 * Holds the service's reply text at data.content; data stays null when the reply lacks it, so
 * check before reading.
 */
package com.norsara.gagax.Bean;

/**
 * Customer-service reply.
 */
public class BeanKfqq {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }
    }
}
