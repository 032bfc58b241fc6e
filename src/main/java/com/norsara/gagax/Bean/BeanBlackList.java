/*
 * Gson target for the blacklist answer: a data array of users with id, name and picture.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * Answer of Api.blackList: the users the viewer has blocked.
 */
public class BeanBlackList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Sent back as blackUserId when this user is unblocked.
         */
        private String user_id;
        private String user_name;
        private String image_url;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
