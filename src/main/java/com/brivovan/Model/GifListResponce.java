package com.brivovan.Model;

public class GifListResponce {

    private String result;
    private String message;
    private ModelRecordsDetail records;

    public String getResult() {
        return result;
    }

    public ModelRecordsDetail getRecords() {
        return records;
    }
}
