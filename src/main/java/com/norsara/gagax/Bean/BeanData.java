/*
 * Holds one article record and its remarks as plain mutable fields, each with one getter and one
 * setter. The outer class carries the article's text, author details, counters and score. It also
 * has two lists: ImageBean entries for the article's pictures and RemarkMapBean entries for its
 * remarks, and each remark holds its own list of ImageBeanX pictures. No method validates or
 * derives anything: each accessor reads or writes one field as given, so int fields start at 0 and
 * strings and lists start as null until a setter runs.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts empty and is filled field
 * by field through the setters.
 */
public class BeanData {

    private String article_id;
    private String user_id;
    private String content;
    private int browse_num;
    /**
     * Stored as an int rather than a boolean, and the class puts no limit on its values, so any
     * check against 0 or 1 belongs to callers.
     */
    private int is_track;
    private String type;
    private int experience;
    private int track_num;
    private int share_num;
    private int remark_num;
    /**
     * Spelled with a capital N, and its accessors keep that spelling: getTotal_Num and
     * setTotal_Num. It is a separate counter, and nothing here sums track_num, share_num or
     * remark_num into it.
     */
    private int total_Num;
    private String user_name;
    private String head_imgage;
    private int level_t;
    /**
     * Held as a 32-bit int, as is RemarkMapBean's create_time, so it cannot hold values above
     * Integer.MAX_VALUE.
     */
    private int create_time;
    /**
     * The only floating-point field; it is returned exactly as set, with no rounding or range
     * check.
     */
    private double article_score;
    private int follow;

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public double getArticle_score() {
        return article_score;
    }

    public void setArticle_score(double article_score) {
        this.article_score = article_score;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public String getHead_imgage() {
        return head_imgage;
    }

    public void setHead_imgage(String head_imgage) {
        this.head_imgage = head_imgage;
    }

    public int getIs_track() {
        return is_track;
    }

    public void setIs_track(int is_track) {
        this.is_track = is_track;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
     * These two lists are declared after the accessors above but are ordinary fields. They stay
     * null until setImage or setRemarkMap is called, so callers must check for null before
     * iterating.
     */
    private List<ImageBean> image;
    private List<RemarkMapBean> remarkMap;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRemark_num() {
        return remark_num;
    }

    public void setRemark_num(int remark_num) {
        this.remark_num = remark_num;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public int getTotal_Num() {
        return total_Num;
    }

    public void setTotal_Num(int total_Num) {
        this.total_Num = total_Num;
    }

    public int getLevel_t() {
        return level_t;
    }

    public void setLevel_t(int level_t) {
        this.level_t = level_t;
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

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by everyone else
     * holding this BeanData.
     */
    public List<ImageBean> getImage() {
        return image;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through
     * getImage; passing null clears the field.
     */
    public void setImage(List<ImageBean> image) {
        this.image = image;
    }

    public List<RemarkMapBean> getRemarkMap() {
        return remarkMap;
    }

    public void setRemarkMap(List<RemarkMapBean> remarkMap) {
        this.remarkMap = remarkMap;
    }

    /**
     * Describes one picture of the article: an image URL, an int type and a thumbnail URL. Its
     * shape matches RemarkMapBean.ImageBeanX, but the two are distinct types, and a list of one
     * cannot be assigned to a list of the other.
     */
    public static class ImageBean {

        private String img_url;
        private int type;
        private String  thumbnail_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }
    }

    /**
     * Describes one remark. It repeats article_id and user_id from the outer record and adds
     * remark_id and remark_parent_id as separate strings. Remark objects hold no references to
     * each other, only these string fields.
     */
    public static class RemarkMapBean {

        private String article_id;
        private String user_id;
        private String remark_id;
        private String remark_content;
        private int remark_num;
        private int experience;
        private String user_name;
        private int level_r;
        private String image_url;
        /**
         * This is a String, while like_num below is an int. The two are independent fields with
         * separate accessors, and nothing converts one into the other or keeps them in step.
         */
        private String remark_like_num;
        private String remark_video;
        private int create_time;
        private String gg_flag;
        private String remark_parent_id;
        private int remark_stepon_num;
        /**
         * Uses ImageBeanX rather than the outer ImageBean, so a picture list taken from
         * BeanData.getImage cannot be passed to this class's setImage without being copied into
         * new objects.
         */
        private List<ImageBeanX> image;
        private String is_flag;

        /**
         * Reads like_num, which is declared below these accessors; Java allows a method body to
         * use a field declared later in the class.
         */
        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        private int like_num;

        public String getRemark_like_num() {
            return remark_like_num;
        }

        public void setRemark_like_num(String remark_like_num) {
            this.remark_like_num = remark_like_num;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getGg_flag() {
            return gg_flag;
        }

        public void setGg_flag(String gg_flag) {
            this.gg_flag = gg_flag;
        }

        public String getRemark_parent_id() {
            return remark_parent_id;
        }

        public void setRemark_parent_id(String remark_parent_id) {
            this.remark_parent_id = remark_parent_id;
        }

        public int getRemark_stepon_num() {
            return remark_stepon_num;
        }

        public void setRemark_stepon_num(int remark_stepon_num) {
            this.remark_stepon_num = remark_stepon_num;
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

        public String getRemark_video() {
            return remark_video;
        }

        public void setRemark_video(String remark_video) {
            this.remark_video = remark_video;
        }

        public String getRemark_content() {
            return remark_content;
        }

        public void setRemark_content(String remark_content) {
            this.remark_content = remark_content;
        }

        public int getExperience() {
            return experience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public int getRemark_num() {
            return remark_num;
        }

        public void setRemark_num(int remark_num) {
            this.remark_num = remark_num;
        }

        public String getRemark_id() {
            return remark_id;
        }

        public void setRemark_id(String remark_id) {
            this.remark_id = remark_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIs_flag() {
            return is_flag;
        }

        public void setIs_flag(String is_flag) {
            this.is_flag = is_flag;
        }

        public int getLevel_r() {
            return level_r;
        }

        public void setLevel_r(int level_r) {
            this.level_r = level_r;
        }

        public List<ImageBeanX> getImage() {
            return image;
        }

        public void setImage(List<ImageBeanX> image) {
            this.image = image;
        }

        /**
         * Same three fields and accessors as the outer ImageBean, nested one level deeper for the
         * pictures of a remark.
         */
        public static class ImageBeanX {

            private String img_url;
            private int type;
            private String thumbnail_url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getThumbnail_url() {
                return thumbnail_url;
            }

            public void setThumbnail_url(String thumbnail_url) {
                this.thumbnail_url = thumbnail_url;
            }
        }
    }
}
