/*
 * Gson target for the login reply: result, message, the session token, and the user's details in
 * data; sign-up's reply extends it.
 */
package com.brivovan.Model;

public class LoginResponce {

    private String result;
    private String message;
    private String token;
    private ModelUserDetail data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public ModelUserDetail getData() {
        return data;
    }
}
