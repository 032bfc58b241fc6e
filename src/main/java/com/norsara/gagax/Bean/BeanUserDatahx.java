/*
 * Maps the profile reply into six strings under data, all read-only. Every field, birthday and
 * gender included, is text, so any date or number use needs parsing. A field is null when the
 * reply leaves it out, and so is data itself.
 */
package com.norsara.gagax.Bean;

/**
 * Answer of gaga/getUserInfo, the editable profile fields (the key autogtaph keeps its spelling).
 */
public class BeanUserDatahx {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_name;
        private String birthday;
        private String gender;
        private String autogtaph;
        private String city;
        private String image_url;

        public String getUser_name() {
            return user_name;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getAutogtaph() {
            return autogtaph;
        }

        public String getCity() {
            return city;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
