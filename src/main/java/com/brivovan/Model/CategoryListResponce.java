/*
 * Gson fills this from the categories reply: a result string, a message, and arrCategory, the list
 * the category grid shows.
 */
package com.brivovan.Model;

import java.util.ArrayList;

public class CategoryListResponce {

    private String result;
    private String message;
    private ArrayList<ModelCategoryDetail> arrCategory;

    public String getResult() {
        return result;
    }

    public ArrayList<ModelCategoryDetail> getArrCategory() {
        return arrCategory;
    }
}
