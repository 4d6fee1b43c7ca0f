/*
 * Declares a log tag that is private to this file.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload

private const val TAG = "PreloadManager1"
