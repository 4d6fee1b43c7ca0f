/*
 * Fields mirror the gpuinfo and isOpen keys of GPU_CONFIG_JSON.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

class GpuConfigModel(
    // mp4渲染gpu列表
    val gpuinfo: List<GpuInfo>,
    // 是否开启机型校验（0：关闭）
    val isOpen: Int,
)
