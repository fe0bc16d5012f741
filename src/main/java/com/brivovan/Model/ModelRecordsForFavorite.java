/*
 * One page of the favorites reply: entries each wrapping a GIF, and next_page_url for the
 * following page.
 */
package com.brivovan.Model;

import java.util.ArrayList;

public class ModelRecordsForFavorite {

    private ArrayList<ModelDataForFavorite> data;
    private String next_page_url;

    public ArrayList<ModelDataForFavorite> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
