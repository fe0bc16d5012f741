package com.brivovan.Model;

/**
 * A GIF as the server sends it: id, title, image.
 */
public class ModelLikeVideoDetail extends ModelGifDetail {
}
