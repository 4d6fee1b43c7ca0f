/*
 * Holds the int error code constant for the channel link limit.
 */
package com.duowan.mobile.basemedia.api.constantdata;

public class LinkErrorCodes {

	public static final int CHANNEL_LINK_LIMIT = 50036;

}
