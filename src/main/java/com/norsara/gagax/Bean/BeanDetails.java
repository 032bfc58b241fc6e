/*
 * Maps the article-details reply as a list wrapper around DataBean, whose ImageBean entries hold
 * the article's media. Every field is private, and most have only getters, so they are set by
 * deserialization alone. follow and isTrack are the two flags with setters, which makes them the
 * only values that can change after parsing. Field names must match the reply's keys for the
 * mapping to work.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * An article's details; data holds the one article.
 */
public class BeanDetails {

    /**
     * Expected to hold the one article, but it stays null when nothing fills it, so check for null
     * and emptiness before reading element 0.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type is "0" 脑洞, "1" 接梗, "2" 逗圈; follow and isTrack are 1 when the viewer follows the author /
     * tracks the article. The key head_imgage keeps its spelling.
     */
    public static class DataBean {

        private String article_id;
        private String user_id;
        private String user_name;
        private String head_imgage;
        private int level_t;
        private String content;
        private String type;
        /**
         * The four counters are plain ints with no setters, so a follow or track toggle leaves
         * track_num at its parsed value.
         */
        private int browse_num;
        private int share_num;
        private int track_num;
        private int remark_num;
        private int follow;
        private int isTrack;
        /**
         * Stays null when the reply sends no image key, so check it before iterating.
         */
        private List<ImageBean> image;

        public String getArticle_id() {
            return article_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_imgage() {
            return head_imgage;
        }

        public int getLevel_t() {
            return level_t;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public int getBrowse_num() {
            return browse_num;
        }

        public int getShare_num() {
            return share_num;
        }

        public int getTrack_num() {
            return track_num;
        }

        public int getRemark_num() {
            return remark_num;
        }

        public int getFollow() {
            return follow;
        }

        /**
         * Lets a parsed bean change in place; keep 1 as the following value so it matches the
         * reply's encoding.
         */
        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIsTrack() {
            return isTrack;
        }

        /**
         * Same rule as setFollow: 1 marks the article as tracked, matching the reply.
         */
        public void setIsTrack(int isTrack) {
            this.isTrack = isTrack;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        /**
         * One media item: a thumbnail URL, a full URL and an int type code, all read-only.
         */
        public static class ImageBean {

            private String thumbnail_url;
            private String img_url;
            private int type;

            public String getThumbnail_url() {
                return thumbnail_url;
            }

            public String getImg_url() {
                return img_url;
            }

            public int getType() {
                return type;
            }
        }
    }
}
