/*
 * The user's details from login or sign-up; AccountTest finds them stored in Prefs under ID,
 * Username, Email and Mobile_No.
 */
package com.brivovan.Model;

public class ModelUserDetail {

    private String id;
    private String name;
    private String email;
    private String mobile_no;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
