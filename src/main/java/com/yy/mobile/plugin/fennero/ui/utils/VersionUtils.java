/*
 * Returns a fixed version name; formatting with a lone %s yields the literal unchanged.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

public class VersionUtils {

	public static String getVersionName() {
		return String.format("%s", "2.20.1000");
	}

}
