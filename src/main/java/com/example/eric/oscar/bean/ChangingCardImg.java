/*
 * Pairs an image location with the slot it belongs to.
 */
package com.example.eric.oscar.bean;

/** An image of a change-card request; img_id "1" to "4" names its slot. */
public class ChangingCardImg {
    private String img_id;
    private String path;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
