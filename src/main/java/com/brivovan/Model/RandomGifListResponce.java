/*
 * Gson target for the random reply: result, and records holding one page of random GIFs.
 */
package com.brivovan.Model;

public class RandomGifListResponce {

    private String result;
    private String message;
    private ModelRandomListRecords records;

    public String getResult() {
        return result;
    }

    public ModelRandomListRecords getRecords() {
        return records;
    }
}
