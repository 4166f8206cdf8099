/*
 * Holds shared, non-final static server base addresses and database names; request code builds
 * endpoint URLs by appending paths to API.
 */
package com.tormelin.mindiao.api;

/**
 * Api接口类
 *
 */
public class Api {
    public static String RHDBNAME = "fp_new_rh";
    public static String API = "http://203.0.113.10";
    public static String API5 = "http://203.0.113.10:808";
    public static String API1 = "http://203.0.113.10:3801";
    public static String API3 = "http://203.0.113.11:808";
    public static String API6 = "http://203.0.113.12";

    public static String DBNAME = "tjj_lianghui";
}
