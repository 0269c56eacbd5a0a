/*
 * Static base URLs and FTP settings for network calls, plus getHost, which maps a HostType code to
 * one of those base URLs. Most fields are not final, so getHost returns whatever value they hold
 * when it is called.
 */
package com.sylevo.mobile.commonlibrary.api;

public class ApiConstants {

  //ProTral
  public static String PORTAL_HOST = "http://203.0.113.18/story/";//portal
  /**
   * Not final, like PORTAL_HOST, so code elsewhere can reassign it, and getHost then returns the
   * new value.
   */
  public static String JXHD_HOST = "http://203.0.113.8";//公用服务器

  //Getui push
  public static final String GETUI_HOST = "http://203.0.113.2:7080/";

  //JXHD SERVICE
  public static String JXHD_SERVICE_URL;
  public static String JXHD_FTP_ADDRESS = "203.0.113.8";
  public static final String JXHD_FTP_USERNAME = "root";//ftp用户名
  public static final String JXHD_FTP_PASSWORD = "YOUR_FTP_PASSWORD";//ftp密码

  /**
   * NET_PROTRAL gives PORTAL_HOST, NET_JXHD gives JXHD_HOST and NET_OTHER gives a fixed URL. Any
   * other code, including 0, falls to the default and returns an empty string, so callers must
   * handle that case.
   */
  public static String getHost(int hostName) {
    String host;
    switch (hostName) {
      case HostType.NET_PROTRAL:
        host = PORTAL_HOST;
        break;
      case HostType.NET_JXHD:
        host = JXHD_HOST;
        break;
      case HostType.NET_OTHER:
        host = "http://kaku.com/";
        break;
      default:
        host = "";
        break;
    }
    return host;
  }
}
