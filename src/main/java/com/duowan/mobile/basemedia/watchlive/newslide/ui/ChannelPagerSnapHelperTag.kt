/*
 * Defines a top-level string constant, TAG, usable as a log tag.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

val TAG = "ChannelPagerSnapHelper"
