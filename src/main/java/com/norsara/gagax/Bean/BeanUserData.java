/*
 * Models a response envelope: an int code, a message string and one DataBean holding a user's
 * profile fields. All members are plain fields with pass-through getters and setters, so nothing
 * checks the code before getData is used. data stays null until setData runs, so callers must
 * check it. DataBean itself only stores values: counters and flags as ints, and names, ids and
 * text as strings, with no computed members.
 */
package com.norsara.gagax.Bean;

public class BeanUserData {

    private int code;
    private String message;
    /**
     * A single nested object rather than a list. setData replaces it and getData returns the same
     * instance, so edits made through that instance change this envelope's data.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without an outer BeanUserData
     * and keeps no link back to one.
     */
    public static class DataBean {

        private int experience;
        private int follow;
        private int fans_num;
        private String user_pd;
        private String level_name;
        private String constellation;
        private String user_id;
        private int track_num;
        private int user_ex;
        /**
         * Its accessors are named getUserno and setUserno, without the underscore the other
         * accessors keep, so code looking for getUser_no will not find them.
         */
        private String user_no;
        private int big_ex;
        private int like_num;
        private String gender;
        /**
         * Stored as a 32-bit int like the counter fields; no unit or range is enforced.
         */
        private int create_time;
        private int galang;
        private String city;
        private int level;
        /**
         * An int rather than a boolean; the class never reads it, so what its values mean is left
         * to callers.
         */
        private int youth_model;
        private String user_name;
        private String image_url;
        /**
         * Kept as a String, so leading zeros or symbols in the number survive unchanged.
         */
        private String telephone;
        private int follow_num;
        /**
         * Spelled autogtaph, and its accessors getAutogtaph and setAutogtaph keep that spelling.
         */
        private String autogtaph;

        public String getUserno() {
            return user_no;
        }

        public void setUserno(String user_no) {
            this.user_no = user_no;
        }


        public int getBig_ex() {
            return big_ex;
        }

        public void setBig_ex(int big_ex) {
            this.big_ex = big_ex;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getGalang() {
            return galang;
        }

        public void setGalang(int galang) {
            this.galang = galang;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getYouth_model() {
            return youth_model;
        }

        public void setYouth_model(int youth_model) {
            this.youth_model = youth_model;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(int follow_num) {
            this.follow_num = follow_num;
        }

        public String getAutogtaph() {
            return autogtaph;
        }

        public void setAutogtaph(String autogtaph) {
            this.autogtaph = autogtaph;
        }

        /**
         * experience, user_ex and big_ex are separate int fields with their own accessors, and
         * none of them is computed from the others.
         */
        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        /**
         * fans_num, follow_num and follow are three distinct ints, and setting one leaves the
         * others untouched.
         */
        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public String getUser_pd() {
            return user_pd;
        }

        public void setUser_pd(String user_pd) {
            this.user_pd = user_pd;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getTrack_num() {
            return track_num;
        }

        public void setTrack_num(int track_num) {
            this.track_num = track_num;
        }

        public int getUser_ex() {
            return user_ex;
        }

        public void setUser_ex(int user_ex) {
            this.user_ex = user_ex;
        }
    }
}
