/*
 * Wraps a single integer count that is set once and is read-only.
 */
package com.yy.mobile.plugin.fennero.core.freegift

class FreeGiftCount(val count: Int)
