/*
 * Models one page of replies as parsed data: the outer object holds a DataBean, whose list holds
 * one ListBean per reply with the replier's id, name, image url, level and the reply text. Only
 * getters exist, so nothing in these classes fills or changes the fields.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of the replies to one remark.
 */
public class Beanplpl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String user_id;
            private String user_name;
            private String image_url;
            /**
             * Kept as an int; Api.levelBadge turns any int into one of six badges, taking the
             * nearest for values outside 1 to 6.
             */
            private int level_r;
            private String remark_content;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getImage_url() {
                return image_url;
            }

            public int getLevel_r() {
                return level_r;
            }

            public String getRemark_content() {
                return remark_content;
            }
        }
    }
}
