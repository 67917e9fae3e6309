/*
 * Loads the hello-jni native library when the class initializes, then fills three static strings
 * from its native methods.
 */
package com.jalvovia.ieltsfull.helper;

public class Config {

    public native static String Apiil();
    public native static String Ielts();
    public native static String IeltsApi();
    public static  String  apiKey;
    public static final String ieltsKey;
    public static  String  ieltsApiKey;

    static {
        // The library must be loaded before the native calls below, or they fail to link.
        System.loadLibrary("hello-jni");

        ieltsKey = Ielts();
        apiKey = Apiil();
        ieltsApiKey=IeltsApi();
    }
}
