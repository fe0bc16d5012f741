package com.brivovan.Model;

/**
 * Sign-up answers like login: result, message, the new token and the user.
 */
public class SignUpResponce extends LoginResponce {
}
