/*
 * Public mutable static strings that hold an API token and an app ID.
 */
package com.sylevo.mobile.commonlibrary.firupdate;

public class AppUpdateKey {

    //正式key
    public static String API_TOKEN = "";
    public static String APP_ID = "";
}
