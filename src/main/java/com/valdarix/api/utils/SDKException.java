package com.valdarix.api.utils;

/** The ad server answered with an error; the message is the server's. */
public class SDKException extends Exception {
    public SDKException(String msg) {
        super(msg);
    }
}
