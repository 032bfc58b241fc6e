package com.norsara.gagax.Bean;

/**
 * Answer to a like or step-on of a remark: the remark's like count afterwards.
 */
public class BeanZan {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int gg_count;

        public int getGg_count() {
            return gg_count;
        }
    }
}
