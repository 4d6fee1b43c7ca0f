/*
 * Pairs an on/off flag with a long value, both fixed at construction.
 */
package com.yy.mobile.plugin.fennero.core.freegift

class BoolLongPair(val enabled: Boolean, val value: Long)
