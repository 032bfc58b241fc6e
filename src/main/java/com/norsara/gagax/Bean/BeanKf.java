/*
 * Chat-line model built in code; the constructor sets its three fields once and nothing changes
 * them afterwards. type picks which side the line belongs to.
 */
package com.norsara.gagax.Bean;

/**
 * One line of the customer-service chat: type 0 is the service's line, 1 the user's (with avatar).
 */
public class BeanKf {

    private String content;
    private String imgurl;
    private int type;

    public BeanKf(String content, String imgurl, int type) {
        this.content = content;
        this.imgurl = imgurl;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getType() {
        return type;
    }
}
