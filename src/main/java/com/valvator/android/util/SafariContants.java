package com.valvator.android.util;

public class SafariContants {

    // The API server's address; runs and tests point it at the server they start.
    public static String BASE_URL = "http://localhost:8080/";
}
