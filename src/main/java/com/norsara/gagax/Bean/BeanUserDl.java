package com.norsara.gagax.Bean;

/**
 * Answer to the code login: the session token and the user it belongs to.
 */
public class BeanUserDl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * gender "2" means not chosen yet.
     */
    public static class DataBean {

        /**
         * Read-only after parsing, like the other three fields.
         */
        private String token;
        private String user_id;
        private String telephone;
        /**
         * A string, so test it with "2".equals(gender) rather than ==, which compares references.
         */
        private String gender;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getGender() {
            return gender;
        }
    }
}
