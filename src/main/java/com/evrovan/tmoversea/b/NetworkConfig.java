package com.evrovan.tmoversea.b;

public class NetworkConfig {
    public static int httpPort = 80;
    /**
     * Derived when the class is initialised. Later changes to httpPort do not update this text or
     * httpUrl.
     */
    public static String httpPortText = "" + httpPort;
    public static int httpsPort = 443;
    public static int sslPort = 443;
    public static String sslPortText = "" + sslPort;
    public static String defaultPortText = httpPortText;
    public static String primaryHost = "api.example";
    public static String backupHost = "api.example";
    public static String primaryIp = "203.0.113.10";
    public static String backupIp = "203.0.113.20";
    public static String mobileHost = "m.app.example";
    public static String httpUrl = "http://" + primaryHost + ":" + httpPortText;
    public static String httpsUrl = "https://" + backupHost + ":" + httpsPort;
    public static int apiVersion = 9;
}
