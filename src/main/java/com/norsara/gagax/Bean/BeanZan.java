/*
 * Parses the like or step-on reply with Gson and exposes the remark's new count at data.gg_count.
 */
package com.norsara.gagax.Bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Answer to a like or step-on of a remark: the remark's like count afterwards.
 */
public class BeanZan {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Parses a like or step-on reply. A body that is not JSON gives null, so callers take it, like a
     * reply without data, as an error.
     */
    public static BeanZan fromReply(String body) {
        try {
            // Builds a fresh Gson on each call. For a null body, Gson returns null instead of
            // throwing.
            return new Gson().fromJson(body, BeanZan.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when data is present but the key is missing.
         */
        private int gg_count;

        public int getGg_count() {
            return gg_count;
        }
    }
}
