/*
 * Integer codes that ApiConstants.getHost turns into base URLs; TYPE_COUNT equals the number of
 * codes, three.
 */
package com.sylevo.mobile.commonlibrary.api;

/**
 * Host类型
 */
public class HostType {
    public static final int NET_PROTRAL = 1;
    public static final int NET_JXHD = 2;
    public static final int NET_OTHER = 3;
    public static final int TYPE_COUNT = 3;
}
