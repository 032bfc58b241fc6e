/*
 * Holds the article's new track count at data.track_num. As an int it reads 0 when data is present
 * but the key is omitted.
 */
package com.norsara.gagax.Bean;

/**
 * Answer to tracking or untracking an article: its track count afterwards.
 */
public class BeanaZZcg {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int track_num;

        public int getTrack_num() {
            return track_num;
        }
    }
}
