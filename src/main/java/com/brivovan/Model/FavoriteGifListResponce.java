/*
 * Gson target for the favorites reply: result and message, plus records holding the favourite
 * entries and the next page's URL.
 */
package com.brivovan.Model;

public class FavoriteGifListResponce {

    private String result;
    private String message;
    private ModelRecordsForFavorite records;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ModelRecordsForFavorite getRecords() {
        return records;
    }
}
