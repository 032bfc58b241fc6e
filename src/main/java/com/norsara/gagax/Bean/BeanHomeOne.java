/*
 * Maps a paged article reply in which each list element wraps its article in a trackMap object, so
 * readers go from data to DataBean to TrackMapBean. TrackMapBean holds the article, its media in
 * ImageBean and a preview of remarks in RemarkMapBean, and each remark carries its own ImageBeanX
 * media. Only follow, is_track and gg_flag have setters, so those are the only values that change
 * after parsing. Field names must match the reply's keys.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of articles (feeds, the viewer's or a user's posts, tracked posts).
 */
public class BeanHomeOne {

    /**
     * Stays null when the reply has no data key, so check it before iterating a page.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The article sits one level down under this key rather than directly in the list element.
         * A null here means the element carries no article, so getTrackMap() results need a null
         * check.
         */
        private TrackMapBean trackMap;

        public TrackMapBean getTrackMap() {
            return trackMap;
        }

        /**
         * One article. type is "0" 脑洞, "1" 接梗, "2" 逗圈; follow and is_track are 1 when the viewer
         * follows the author / tracks the article; create_time is in milliseconds. The keys
         * head_imgage and total_Num keep their spelling.
         */
        public static class TrackMapBean {

            private String article_id;
            private String user_id;
            private String user_name;
            private String head_imgage;
            private int level_t;
            private String content;
            private String type;
            /**
             * Kept as a long because millisecond values pass int range. For example, 1.6e12 ms is
             * far above Integer.MAX_VALUE, which is 2147483647.
             */
            private long create_time;
            private int browse_num;
            private int share_num;
            private int track_num;
            private int remark_num;
            /**
             * A separate value from remark_num; the reply supplies both, and nothing here derives
             * one from the other.
             */
            private int total_Num;
            private int follow;
            private int is_track;
            private List<ImageBean> image;
            /**
             * Its length comes from the reply, not from remark_num, so don't size a view from one
             * by the other. It is null when the key is absent.
             */
            private List<RemarkMapBean> remarkMap;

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

            public long getCreate_time() {
                return create_time;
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

            public int getTotal_Num() {
                return total_Num;
            }

            public int getFollow() {
                return follow;
            }

            /**
             * Changes only the in-memory bean; keep 1 as the following value to match the reply.
             */
            public void setFollow(int follow) {
                this.follow = follow;
            }

            public int getIs_track() {
                return is_track;
            }

            /**
             * Same encoding as the reply: 1 means the viewer tracks the article.
             */
            public void setIs_track(int is_track) {
                this.is_track = is_track;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public List<RemarkMapBean> getRemarkMap() {
                return remarkMap;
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

            /**
             * One of the article's top remarks. gg_flag is "like", "stepon" or "nothing"; is_flag
             * "0" means not a god reply.
             */
            public static class RemarkMapBean {

                /**
                 * Fields are read-only apart from gg_flag, so the like count and the flags stay as
                 * parsed.
                 */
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
                 * A string, so compare it with equals, e.g. "like".equals(flag). Using == compares
                 * references and can be false even for equal text.
                 */
                private String gg_flag;
                /**
                 * Text, not an int, so test it with "0".equals(is_flag), which is also false,
                 * without throwing, when the value is null.
                 */
                private String is_flag;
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
                 * like_num has no setter, so changing the flag here does not change the count. A
                 * new count must come from elsewhere, such as BeanZan's gg_count.
                 */
                public void setGg_flag(String gg_flag) {
                    this.gg_flag = gg_flag;
                }

                public String getIs_flag() {
                    return is_flag;
                }

                public List<ImageBeanX> getImage() {
                    return image;
                }

                /**
                 * Has the same shape as ImageBean but is a distinct class, so one cannot be passed
                 * where the other is expected.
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
}
