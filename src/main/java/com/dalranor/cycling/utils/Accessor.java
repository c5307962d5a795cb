/*
 * Static endpoint settings. The privacy, agreement and API addresses are built from baseUrl once,
 * when the class initialises, so assigning baseUrl later leaves them unchanged.
 */
package com.dalranor.cycling.utils;

public class Accessor {
    /**
     * The system property cycling.baseUrl, when set, replaces the default server.
     */
    public static String baseUrl = System.getProperty("cycling.baseUrl", "http://www.ride-portal.example/");
    public static String privacyUrl = baseUrl + "privacy.html";
    public static String agreementUrl = baseUrl + "agreement.html";
    public static String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dalranor.cycling";
    public static String apiUrl = baseUrl + "api/";

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
}
