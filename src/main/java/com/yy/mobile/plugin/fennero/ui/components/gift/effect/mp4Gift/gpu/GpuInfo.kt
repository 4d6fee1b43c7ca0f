/*
 * One table row: a brand substring, two model-number thresholds and a pass mode.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

class GpuInfo(val brand: String, val level1: Int, val level2: Int, val pass: Int)
