/*
 * Declares a log tag string that is private to this file.
 */
package com.duowan.mobile.lifecycle.channel

private const val TAG = "ComponentsLifecycleRegistry"
