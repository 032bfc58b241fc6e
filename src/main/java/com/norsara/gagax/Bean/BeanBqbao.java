/*
 * Gson target for a sticker answer: a data array, each entry holding one picture url.
 */
package com.norsara.gagax.Bean;

import java.util.List;

/**
 * Sticker list.
 */
public class BeanBqbao {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
