/*
 * One GIF as Gson reads it; the lists show its title and image.
 */
package com.brivovan.Model;

public class ModelGifDetail {

    private String id;
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
