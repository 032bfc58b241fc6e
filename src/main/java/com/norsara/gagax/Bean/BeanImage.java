/*
 * Value object built in code from four constructor arguments; no setters exist, so each instance
 * is fixed once made. It implements Serializable but declares no serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or renaming fields therefore makes earlier
 * serialized copies unreadable.
 */
package com.norsara.gagax.Bean;

import java.io.Serializable;

/**
 * One picture or video handed to the viewer screens. imgurl is the thumbnail shown in grids,
 * imageurl the full picture or the video; type is 1 picture, 2 video. content is the text it
 * belongs to.
 */
public class BeanImage implements Serializable {

    private String content;
    private String imgurl;
    private String imageurl;
    private int type;

    /**
     * Arguments go in field order: content, thumbnail, full URL, type. The three adjacent String
     * parameters mean a swapped pair still compiles.
     */
    public BeanImage(String content, String imgurl, String imageurl, int type) {
        this.content = content;
        this.imgurl = imgurl;
        this.imageurl = imageurl;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getType() {
        return type;
    }
}
