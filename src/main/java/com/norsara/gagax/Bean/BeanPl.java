/*
 * Maps one remark's details, reached as data.remarkInfo, with its media in ImageBean. Beyond the
 * spellings already noted, level and gg stand where the list beans use level_r and gg_flag. Code
 * shared with BeanPlOne or BeanHomeTwo remarks must therefore call different getters. gg is the
 * only field with a setter, and both data and remarkInfo need null checks before use.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * One remark's details.
 */
public class BeanPl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private RemarkInfoBean remarkInfo;

        public RemarkInfoBean getRemarkInfo() {
            return remarkInfo;
        }

        /**
         * gg is "like", "stepon" or "nothing". The keys remarkId and head_image are spelled so
         * here.
         */
        public static class RemarkInfoBean {

            private String remarkId;
            private String user_id;
            private String user_name;
            private String head_image;
            /**
             * Named level here, not level_r as in the remark list beans.
             */
            private int level;
            private String remark_content;
            /**
             * Text, not an int, so parse it before arithmetic: Integer.parseInt("5") + 1 gives 6.
             * Text that is not a number throws NumberFormatException.
             */
            private String remark_like_num;
            /**
             * A string holding "like", "stepon" or "nothing"; compare it with equals.
             */
            private String gg;
            private List<ImageBean> image;

            public String getRemarkId() {
                return remarkId;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_image() {
                return head_image;
            }

            public int getLevel() {
                return level;
            }

            public String getRemark_content() {
                return remark_content;
            }

            public String getRemark_like_num() {
                return remark_like_num;
            }

            public String getGg() {
                return gg;
            }

            /**
             * The like count has no setter, so changing gg does not change remark_like_num.
             */
            public void setGg(String gg) {
                this.gg = gg;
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
