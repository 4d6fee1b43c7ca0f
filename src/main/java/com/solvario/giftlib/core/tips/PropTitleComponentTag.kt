/*
 * Keeps a log tag string that only this file can see.
 */
package com.solvario.giftlib.core.tips

private const val TAG = "PropTitleComponent"
