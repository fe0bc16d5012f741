/*
 * One page of the random reply: its GIFs, and next_page_url, the address of the following page.
 */
package com.brivovan.Model;

import java.util.ArrayList;

public class ModelRandomListRecords {

    private ArrayList<ModelRandomGifData> data;
    private String next_page_url;

    public ArrayList<ModelRandomGifData> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
