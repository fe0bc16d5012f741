/*
 * Gson target for the gifs and latest replies: result, message, and records holding one page of
 * GIFs.
 */
package com.brivovan.Model;

public class GifListResponce {

    private String result;
    private String message;
    private ModelRecordsDetail records;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ModelRecordsDetail getRecords() {
        return records;
    }
}
