/*
 * Carries an image URL string, a title and an int view type in public mutable fields, all set by
 * its only constructor.
 */
package com.soldevex.wyxy.data.bean;

public class DataBean {

    public String imageUrl;
    public String title;
    public int viewType;

    public DataBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }
}
