/*
 * One favourite entry; the GIF it marks is in video.
 */
package com.brivovan.Model;

public class ModelDataForFavorite {

    private String id;
    private ModelLikeVideoDetail video;

    public ModelLikeVideoDetail getVideo() {
        return video;
    }
}
