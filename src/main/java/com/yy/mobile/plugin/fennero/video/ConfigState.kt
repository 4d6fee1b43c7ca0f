/*
 * Holds two mutable flags recording whether configuration and view initialization have happened.
 */
package com.yy.mobile.plugin.fennero.video

class ConfigState(var isConfig: Boolean, var isInitView: Boolean)
