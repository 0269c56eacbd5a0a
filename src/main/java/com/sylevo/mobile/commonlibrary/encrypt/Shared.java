/*
 * Holds a 64-character alphabet and a padding character shared within this package.
 */
package com.sylevo.mobile.commonlibrary.encrypt;

class Shared
{
	static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789*-";
	static char pad = '=';
}
