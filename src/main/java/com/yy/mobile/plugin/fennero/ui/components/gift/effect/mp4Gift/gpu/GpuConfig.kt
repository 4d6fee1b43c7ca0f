/*
 * Holds the parsed GPU table rows and the isOpen switch that enables detection.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

internal class GpuConfig(val gpuinfo: List<GpuInfo>, val isOpen: Int)
