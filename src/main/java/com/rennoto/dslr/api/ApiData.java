/*
 * A process-wide static store for the apps API answer, written and read from anywhere with no
 * locking. The three lists stay parallel only if every writer adds to all of them together.
 */
package com.rennoto.dslr.api;

import java.util.ArrayList;

/**
 * What the apps API answered, kept for the whole run. Index i of the three lists describes one app.
 */
public class ApiData {
    /** This app's id at the apps API; the answer leaves this app out. */
    public static String appId = "1";
    /**
     * These are raw ArrayLists, so readers must cast each element.
     */
    public static ArrayList appIcons = new ArrayList();
    public static ArrayList appNames = new ArrayList();
    public static ArrayList appLinks = new ArrayList();
    /** Empty until an app-list answer sets them. */
    public static String accountLink = "";
    public static String privacyPolicyUrl = "";
    /** Push token, set by TokenReceiver. */
    public static String deviceToken;
}
