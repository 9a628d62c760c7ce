/*
 * Holds process-wide server addresses in static fields that stay empty until set. Only appBaseUrl
 * has a getter; the other fields are read directly.
 */
package com.telvovan.common.http;

/**
 * The servers the app talks to; AppApplication sets them for the build, FloatView switches them.
 */
public class UrlConstainer {
    public static String appBaseUrl = "";
    public static String v2AppBaseUrl = "";
    public static String uploadTokenUrl = "";
    /**
     * Also used as the web page URL of shared WeChat mini program messages.
     */
    public static String h5Url = "";
    public static String h5AppUrl = "";
    public static String weexUrl = "";

    public static String getAppBaseUrl() { return appBaseUrl; }

    public static void setAppBaseUrl(String url) { appBaseUrl = url; }

    public static void setV2AppBaseUrl(String url) { v2AppBaseUrl = url; }

    public static void setUploadTokenUrl(String url) { uploadTokenUrl = url; }

    public static void setH5Url(String url) { h5Url = url; }

    public static void setH5AppUrl(String url) { h5AppUrl = url; }

    public static void setWeexUrl(String url) { weexUrl = url; }
}
