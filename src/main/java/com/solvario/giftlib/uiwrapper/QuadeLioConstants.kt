/*
 * Declares a tag string that is visible only within this file.
 */
package com.solvario.giftlib.uiwrapper

private const val TAG = "QuadeLioComponent"
