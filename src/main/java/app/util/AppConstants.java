/*
 * Server endpoints and runtime permission sets, all as static constants. Every HTTP endpoint is
 * SERVICE plus an appApi.jsp action. Those ending in '=' expect the caller to append a value,
 * encoded where needed.
 */
package app.util;

import android.Manifest;

public final class AppConstants {

    private static final String SERVICE = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/";

    /** The unit lists of one type (1 domestic airlines, 2 foreign and regional airlines, 3 airports, 4 ground-service agents). */
    public static final String regionListUrl = SERVICE + "appApi.jsp?action=regionList&type=";
    /** The weather lines of one city; the city name is appended. */
    public static final String weatherUrl = SERVICE + "appApi.jsp?action=weather&city=";
    /** The customer-service agents. */
    public static final String kefuListUrl = SERVICE + "appApi.jsp?action=kefuList";
    /** The chat messages kept for an account that was not connected; the account is appended. */
    public static final String offlineMsgUrl = SERVICE + "appApi.jsp?action=offlineMsg&account=";
    /** The chat socket. */
    public static final String chatSocketUrl = "ws://www.service.example:8080/struts2_spring3_hibernate3_1.0/chatSocket";

    /**
     * Permission arrays in the form requestPermissions takes. The camera set also asks to write
     * external storage, where createImageFile puts the crop output.
     */
    public static final String[] readStoragePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] cameraPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private AppConstants() {
    }
}
