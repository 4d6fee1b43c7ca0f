/*
 * Holds the guide name string for the DalneLio guide feature.
 */
package com.yy.mobile.plugin.fennero.core.dalnelio

const val GUIDE_NAME = "DalneLio"
