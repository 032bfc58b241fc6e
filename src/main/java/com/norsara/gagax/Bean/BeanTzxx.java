/*
 * Maps a page of notices; each DataBean holds the sender's id and picture, the notice text and an
 * optional article with its images. Only is_flag has a setter, so a row can be marked read in
 * place while every other field stays as parsed. data stays null when the reply lacks it.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of the viewer's notices.
 */
public class BeanTzxx {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * is_flag 1 means read. notice_type 2 and 3 change the row layout. content "" means the row
     * shows the first image of article_image_url instead. article_id is null for notices about no
     * article.
     */
    public static class DataBean {

        private String notice_id;
        /**
         * An int compared by value; any type other than 2 or 3 falls to the default layout.
         */
        private int notice_type;
        private int is_flag;
        private String user_id;
        private String image_url;
        private String info;
        /**
         * Check for null before testing for empty, because calling isEmpty() on a null content
         * throws NullPointerException.
         */
        private String content;
        /**
         * Check for null before opening an article, since notices about no article carry none.
         */
        private String article_id;
        /**
         * Read element 0 only when the list is non-null and non-empty; get(0) on an empty list
         * throws IndexOutOfBoundsException.
         */
        private List<ArticleImageUrlBean> article_image_url;

        public String getNotice_id() {
            return notice_id;
        }

        public int getNotice_type() {
            return notice_type;
        }

        public int getIs_flag() {
            return is_flag;
        }

        /**
         * Keep 1 as the read value so the in-memory row matches the reply's encoding.
         */
        public void setIs_flag(int is_flag) {
            this.is_flag = is_flag;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getInfo() {
            return info;
        }

        public String getContent() {
            return content;
        }

        public String getArticle_id() {
            return article_id;
        }

        public List<ArticleImageUrlBean> getArticle_image_url() {
            return article_image_url;
        }

        public static class ArticleImageUrlBean {

            private String img_url;

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
