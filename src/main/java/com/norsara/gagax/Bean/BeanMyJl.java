/*
 * Maps a page of browsed articles, keeping only what a record row needs: id, author name and
 * picture, text, and media types. Its ImageBean keeps just the type, so this reply offers no image
 * URLs. Nothing can change after parsing.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * A page of the viewer's browsing record (articles).
 */
public class BeanMyJl {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String article_id;
        private String user_name;
        /**
         * Keeps the head_imgage key spelling used by the other article beans.
         */
        private String head_imgage;
        private String content;
        private List<ImageBean> image;

        public String getArticle_id() {
            return article_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getHead_imgage() {
            return head_imgage;
        }

        public String getContent() {
            return content;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        /**
         * Holds only an int type code per media item, with no URL fields.
         */
        public static class ImageBean {

            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
