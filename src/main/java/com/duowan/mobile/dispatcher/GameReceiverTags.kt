/*
 * Holds a file-private tag constant that no other file can reference.
 */
package com.duowan.mobile.dispatcher

private const val TAG = "GameReceiverCache"
