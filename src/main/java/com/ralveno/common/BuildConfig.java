package com.ralveno.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  @Deprecated
  public static final String APPLICATION_ID = "com.ralveno.common";
  public static final String LIBRARY_PACKAGE_NAME = "com.ralveno.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BaseUrl = "https://vx.app.example/";
  public static final String ModShareUrl = "https://share.app.example/moments/shareinmod.html?source=ktxapp&modId=";
  public static final String ReportUrl = "http://203.0.113.10:8080/l/addLog.htm?";
  public static final String VideoShareUrl = "https://share.app.example/moments/sharein.html?source=ktxapp&videoId=";
  public static final String api_key = "YOUR_API_KEY";
  public static final String appid = "YOUR_APP_ID";
  public static final String update = "http://update.app.example:8808/ringsetclientv3/phone.htm?";
  public static final String websocketUrl = "wss://push.app.example?openid=";
}
