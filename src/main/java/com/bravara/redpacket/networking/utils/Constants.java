/*
 * Holds the scheme names and host settings from which the networking layer builds request
 * addresses. getHttpDomain and getHttpsDomain each join a scheme, "://", the main API host and
 * WEB_PORT, while getStoreSearchUrl joins plain HTTP with a separate search host.
 */
package com.bravara.redpacket.networking.utils;

public class Constants {    
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String POST = "post";
    public static final String GET = "get";

    public static final String UPGRADE_URL = "https://www.shopapp.example/release/";

    public static final String UPGRADE_FILE_NAME = "upgrade.xml";

    private static final String WEB_DOMAIN = "api.shopapp.example";
    /**
     * Appended straight after the host with no separator, so any value put here has to carry its
     * own leading colon.
     */
    public static final String WEB_PORT = "";
    private static final String WEB_DOMAIN_DEBUG = "203.0.113.10";
    private static final String WEB_DOMAIN_STORE_SEARCH = "lucene.shopapp.example";

    
    public static final String CONFIG_ENTRY = "";  // 配置的基址

    public static String getHttpDomain() {

            return Constants.HTTP + "://" + WEB_DOMAIN + WEB_PORT;
    }

    public static String getHttpsDomain() {

            return Constants.HTTPS + "://" + WEB_DOMAIN + WEB_PORT;
    }
    
    public static String getStoreSearchUrl() {
        
        return Constants.HTTP + "://" + WEB_DOMAIN_STORE_SEARCH;
    }

}
