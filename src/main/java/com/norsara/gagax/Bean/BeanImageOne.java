/*
 * Wraps a single image URL string, set by the constructor and changeable through setImgurl.
 */
package com.norsara.gagax.Bean;

public class BeanImageOne {

    private String imgurl;

    public BeanImageOne(String imgurl) {
        setImgurl(imgurl);
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
