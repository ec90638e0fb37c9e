/*
 * Holds fixed settings: a debug flag set to false, plus the app's ID and key values.
 */
package com.mi.miComplatform.gamesdk;

public class Constant {
    public static final boolean isDebug = false;
    public static final String appID = "YOUR_APP_ID";
    public static final String appKEY = "YOUR_APP_KEY";

    public Constant() {
    }
}
