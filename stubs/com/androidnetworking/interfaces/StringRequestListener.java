/*
 * Replacement for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * the members the app calls, doing real HTTP through OkHttp and calling back on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
