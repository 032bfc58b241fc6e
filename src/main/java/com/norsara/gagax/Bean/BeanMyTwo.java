/*
 * Maps a page of remarks in which each DataBean mixes the remark's own fields with fields of the
 * article it answers. Only gg_flag has a setter, so it is the one value that changes after
 * parsing. The article's ImageBean carries just a type code, with no URLs. Field names must match
 * the reply's keys.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of remarks (the viewer's or a user's), each with the article it answers.
 */
public class BeanMyTwo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * article_id, content, type and image belong to the answered article (type "0" 脑洞, "1" 接梗, "2"
     * 逗圈); create_time is in milliseconds.
     */
    public static class DataBean {

        private String remark_id;
        private String article_id;
        private String user_name;
        private String head_imgage;
        /**
         * A long because millisecond values exceed int range.
         */
        private long create_time;
        private String remark_content;
        /**
         * A string here, unlike the int like_num of the feed beans, so it must be parsed before
         * any arithmetic: Integer.parseInt("12") + 1 gives 13. A non-numeric value throws
         * NumberFormatException.
         */
        private String remark_like_num;
        private int remark_num;
        /**
         * A string; compare it with equals against the reply's words, not with ==.
         */
        private String gg_flag;
        private String content;
        private String type;
        private List<ImageBean> image;

        public String getRemark_id() {
            return remark_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_imgage() {
            return head_imgage;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getRemark_content() {
            return remark_content;
        }

        public String getRemark_like_num() {
            return remark_like_num;
        }

        public int getRemark_num() {
            return remark_num;
        }

        public String getGg_flag() {
            return gg_flag;
        }

        /**
         * remark_like_num has no setter, so changing the flag leaves the parsed count as it is.
         */
        public void setGg_flag(String gg_flag) {
            this.gg_flag = gg_flag;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        /**
         * Only the media type code is kept for the answered article's images.
         */
        public static class ImageBean {

            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
