/*
 * Replacement for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * the members the app calls, doing real HTTP through OkHttp and calling back on the main thread.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
