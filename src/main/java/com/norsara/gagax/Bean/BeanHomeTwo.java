/*
 * Maps a paged feed reply whose elements keep the article (InfoBean) apart from the follow flag
 * and the remarks list (RemarksBean), unlike BeanHomeOne's single wrapped object. InfoBean and
 * RemarksBean each carry their own media list. Only isFollow, is_track and gg_flag have setters,
 * so only they change after parsing. Field names must match the reply's keys.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of articles of the 接梗 and 逗圈 feeds, each with its top remarks.
 */
public class BeanHomeTwo {

    /**
     * Stays null when the reply has no data key; check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isFollow is 1 when the viewer follows the author.
     */
    public static class DataBean {

        private InfoBean info;
        /**
         * Kept on the list element, not on InfoBean, so a follow change writes this field rather
         * than the article.
         */
        private int isFollow;
        private List<RemarksBean> remarks;

        public InfoBean getInfo() {
            return info;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * Keep 1 as the following value so the bean still matches the reply's encoding.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public List<RemarksBean> getRemarks() {
            return remarks;
        }

        /**
         * is_track is 1 when the viewer tracks the article; is_track_num counts its trackers.
         */
        public static class InfoBean {

            private String article_id;
            private String user_id;
            private String user_name;
            /**
             * Spelled head_image_url here, not head_imgage as in the other article beans, so code
             * moved between them needs the other getter.
             */
            private String head_image_url;
            private int level_t;
            private String content;
            private int browse_num;
            private int share_num;
            /**
             * Has no setter, so toggling is_track leaves this count at its parsed value unless a
             * new count is read from elsewhere, such as BeanaZZcg's track_num.
             */
            private int is_track_num;
            private int remark_num;
            private int is_track;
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

            public String getHead_image_url() {
                return head_image_url;
            }

            public int getLevel_t() {
                return level_t;
            }

            public String getContent() {
                return content;
            }

            public int getBrowse_num() {
                return browse_num;
            }

            public int getShare_num() {
                return share_num;
            }

            public int getIs_track_num() {
                return is_track_num;
            }

            public int getRemark_num() {
                return remark_num;
            }

            public int getIs_track() {
                return is_track;
            }

            /**
             * Changes only the in-memory flag; 1 means tracked, as in the reply.
             */
            public void setIs_track(int is_track) {
                this.is_track = is_track;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            /**
             * One article media item: a thumbnail URL, a full URL and an int type code.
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

        /**
         * gg_flag is "like", "stepon" or "nothing"; is_god "0" means not a god reply.
         */
        public static class RemarksBean {

            private String remark_id;
            private String article_id;
            private String user_id;
            private String user_name;
            private String image_url;
            private int level_r;
            private String remark_content;
            private int remark_num;
            private int like_num;
            /**
             * A string, so compare it with equals against "like", "stepon" or "nothing", never
             * with ==.
             */
            private String gg_flag;
            /**
             * Carries the same meaning as is_flag in BeanHomeOne's remarks under a different key.
             * It is a string, so test it with "0".equals(is_god).
             */
            private String is_god;
            private List<ImageBeanX> image;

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

            public int getRemark_num() {
                return remark_num;
            }

            public int getLike_num() {
                return like_num;
            }

            public String getGg_flag() {
                return gg_flag;
            }

            /**
             * like_num has no setter, so changing the flag leaves the shown count unchanged.
             */
            public void setGg_flag(String gg_flag) {
                this.gg_flag = gg_flag;
            }

            public String getIs_god() {
                return is_god;
            }

            public List<ImageBeanX> getImage() {
                return image;
            }

            /**
             * Distinct from InfoBean.ImageBean despite the same fields, so the two types cannot be
             * swapped.
             */
            public static class ImageBeanX {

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
