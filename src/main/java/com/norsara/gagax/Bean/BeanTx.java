/*
 * Maps the avatar choices into a list of entries, each an image URL and a name. Entries are
 * read-only, and data stays null if the reply omits it.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * Default avatars to pick from.
 */
public class BeanTx {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image_url;
        private String img_name;

        public String getImage_url() {
            return image_url;
        }

        public String getImg_name() {
            return img_name;
        }
    }
}
