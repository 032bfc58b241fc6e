/*
 * Maps a page of an article's remarks, nested one level deeper than the feed lists: the rows sit
 * at data.info, each an InfoBean with its media in ImageBean. data and info both stay null unless
 * the reply fills them, so check both before iterating. gg_flag is the only field with a setter,
 * so only it changes after parsing.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of an article's remarks.
 */
public class BeanPlOne {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoBean> info;

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * gg_flag is "like", "stepon" or "nothing"; is_god "0" means not a god reply.
         */
        public static class InfoBean {

            private String remark_id;
            private String article_id;
            private String user_id;
            private String user_name;
            private String image_url;
            private int level_r;
            private String remark_content;
            /**
             * A string count, unlike the int remark_num next to it, so parse it first:
             * Integer.parseInt("3") + 1 gives 4. Text that is not a number throws
             * NumberFormatException.
             */
            private String remark_like_num;
            private int remark_num;
            /**
             * A string; compare it with equals against "like", "stepon" or "nothing".
             */
            private String gg_flag;
            /**
             * Text, so "0".equals(is_god) is the test; it is false, without throwing, when the
             * value is null.
             */
            private String is_god;
            private List<ImageBean> image;

            public String getRemark_id() {
                return remark_id;
            }

            public String getArticle_id() {
                return article_id;
            }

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
             * remark_like_num has no setter, so a flag change leaves the parsed count unchanged.
             */
            public void setGg_flag(String gg_flag) {
                this.gg_flag = gg_flag;
            }

            public String getIs_god() {
                return is_god;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            /**
             * One remark media item: a thumbnail URL, a full URL and an int type code.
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
}
