/*
 * One page of the gifs or latest reply: its GIFs, and next_page_url, where the following page is
 * fetched.
 */
package com.brivovan.Model;

import java.util.ArrayList;

public class ModelRecordsDetail {

    private ArrayList<ModelGifDetail> data;
    private String next_page_url;

    public ArrayList<ModelGifDetail> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
