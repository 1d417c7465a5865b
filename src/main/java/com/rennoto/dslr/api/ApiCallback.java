/*
 * Gets the HTTP status and the raw body text. A status of 0 means no response arrived.
 */
package com.rennoto.dslr.api;

/**
 * Answer of an ApiClient request: 2xx bodies go to onSuccess, everything else to onFailure.
 */
public interface ApiCallback {
    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, String response);
}
