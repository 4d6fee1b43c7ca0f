/*
 * Holds the entry-point name as a top-level private constant, visible only within this file.
 */
package com.yy.mobile.plugin.fennero

private const val ENTRY_POINT_NAME = "fennero_PluginEntryPoint"
