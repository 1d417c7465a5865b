/*
 * The property is read once, when the class loads, so it must be set before Constants is first
 * used.
 */
package com.rennoto.dslr.config;

public class Constants {
    /**
     * Base URL of the apps API; ApiClient appends the request path. The system property
     * "dslr.api.url" sets it; the default is the API stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("dslr.api.url", "http://localhost:8765/");
}
