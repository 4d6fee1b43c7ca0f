/*
 * Holds a log tag that is private to this file.
 */
package com.duowan.mobile.dispatcher

private const val TAG = "GameReceiverCache"
