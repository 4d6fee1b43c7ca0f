/*
 * Detects the device GPU once and picks a texture sampler level from it. initialize parses the
 * built-in JSON table into gpuConfig. When the table's isOpen flag is 1, a 1x1 GLSurfaceView is
 * attached to the activity's decor view so the GL thread can read the renderer string, and the
 * view is then detached again. The table row that matches, together with the digits in that
 * string, decides the value written into SamplerConfig.samplerFilter. setActivity must be called
 * before initialize.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.ViewGroup
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.log.Logger
import java.lang.ref.WeakReference
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.json.JSONArray
import org.json.JSONObject

object GPUManager {
    const val TAG = "GPUManager"
    /**
     * Held weakly so this process-wide object does not keep a destroyed activity alive; once the
     * activity is cleared, queryGlRenderer logs and stops.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var gpuConfig: GpuConfig? = null

    /**
     * Returns the manager so that initialize can be chained after it.
     */
    fun setActivity(activity: Activity): GPUManager {
        this.activityRef = WeakReference(activity)
        return this
    }

    private fun queryGlRenderer(callback: (String) -> Unit) {
        // The !! throws if setActivity was never called.
        val activity = activityRef!!.get()
        if (activity == null) {
            Logger.i(TAG, "Activity已被销毁")
            return
        }
        // 创建一个GLSurfaceView
        val glSurface = GLSurfaceView(activity)
        // 创建并设置Renderer的实现类
        val renderer = GlRendererCallback(callback, activity, glSurface)
        // The renderer must be set before the view is attached; onSurfaceCreated then runs on the
        // GL thread once the surface exists.
        glSurface.setRenderer(renderer)
        // 将View添加到布局中
        val rootView = activity.window.decorView as ViewGroup
        // Posted so the view is added on the UI thread; its size is one pixel by one pixel.
        rootView.post { addGlSurfaceView(rootView, glSurface) }
    }

    private fun addGlSurfaceView(rootView: ViewGroup, glSurface: GLSurfaceView) {
        rootView.addView(glSurface, 1, 1)
    }

    private class GlRendererCallback(
        private val callback: (String) -> Unit,
        private val activity: Activity,
        private val view: GLSurfaceView
    ) : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
            // 获取OpenGL渲染器信息
            val glRenderer = gl.glGetString(GL10.GL_RENDERER)
            // Runs on the GL thread, so the callback and the samplerFilter writes inside it happen
            // there, not on the UI thread.
            callback(glRenderer)
            // 在查询完成后，从布局中移除视图
            val rootView = activity.window.decorView as ViewGroup
            // Views may only be changed on the UI thread, hence the post back to it.
            rootView.post { removeGlSurfaceView(rootView, view) }
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        }

        override fun onDrawFrame(gl: GL10?) {
        }

        private fun removeGlSurfaceView(rootView: ViewGroup, glSurface: GLSurfaceView) {
            rootView.removeView(glSurface)
        }
    }

    private fun getGpuSequence(gpu: String): Int {
        //截取字符
        val digits = StringBuilder()
        // Concatenates every digit in the whole renderer string, not just the model number:
        // "Adreno (TM) 640" gives 640, while "Mali-G76 MC4" gives 764.
        for (c in gpu) {
            if (c.isDigit()) {
                digits.append(c)
            }
        }
        return NumberUtil.parseInt(digits.toString())
    }

    private fun setMp4QualityType() {
        Logger.i(TAG, "setMp4QualityType called")
        queryGlRenderer {
            // Every row whose brand occurs in the renderer string is applied in turn, so the last
            // matching row wins; with no match, the filter keeps its previous value.
            gpuConfig?.gpuinfo?.forEach { gpuInfo ->
                if (it.contains(gpuInfo.brand)) {
                    val sequence = getGpuSequence(it)
                    Logger.i(TAG, "GPU(brank=${gpuInfo.brand}, sequence=$sequence)")
                    // pass 0 grades by model number, while 1 and -1 force a fixed level; any other
                    // value changes nothing.
                    when (gpuInfo.pass) {
                        0 -> {
                            // The comparisons are strict: with Adreno (512, 630), 640 gives
                            // FILTER_LOW, 630 gives FILTER_MEDIUM and 512 gives FILTER_AUTO.
                            if (gpuInfo.level2 < sequence) {
                                // 高级
                                SamplerConfig.samplerFilter = SamplerConfig.FILTER_LOW
                            } else if (gpuInfo.level1 < sequence) {
                                // 中级
                                SamplerConfig.samplerFilter = SamplerConfig.FILTER_MEDIUM
                            } else {
                                // 低级
                                SamplerConfig.samplerFilter = SamplerConfig.FILTER_AUTO
                            }
                        }

                        1 -> {
                            SamplerConfig.samplerFilter = SamplerConfig.FILTER_MEDIUM
                        }

                        -1 -> {
                            SamplerConfig.samplerFilter = SamplerConfig.FILTER_FULL
                        }
                    }
                }
            }
            Logger.i(TAG, " samplerFilter ：${SamplerConfig.samplerFilter}")
        }
    }

    private fun parseGpuTable(): Pair<Int, List<GpuInfo>> {
        try {
            val jsonObject = JSONObject(SamplerConfig.GPU_INFO_JSON)
            // opt returns the raw JSON value; a non-integer there makes the cast throw, which
            // lands in the catch below.
            val isOpen: Int = jsonObject.opt("isOpen") as Int? ?: 0
            val gpuInfo: JSONArray = jsonObject.getJSONArray("gpuinfo")
            val gpuInfoList = mutableListOf<GpuInfo>()
            for (i in 0 until gpuInfo.length()) {
                val filterResult = gpuInfo.get(i) as JSONObject
                val brand: String = filterResult.opt("brand") as String? ?: ""
                // A missing level defaults to Int.MAX_VALUE, so no sequence can exceed it and that
                // tier is never chosen.
                val level1: Int = filterResult.opt("level_1") as Int? ?: Int.MAX_VALUE
                val level2: Int = filterResult.opt("level_2") as Int? ?: Int.MAX_VALUE
                val pass: Int = filterResult.opt("pass") as Int? ?: 0
                gpuInfoList.add(GpuInfo(brand, level1, level2, pass))
            }
            return Pair(isOpen, gpuInfoList)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG, e.toString())
            return Pair(0, mutableListOf())
        }
    }

    fun initialize() {
        val (isOpen, gpuInfoList) = parseGpuTable()
        gpuConfig = GpuConfig(gpuInfoList, isOpen)
        // Only isOpen == 1 starts the query; the result arrives later on the GL thread, so
        // samplerFilter keeps its current value until then.
        if (gpuConfig?.isOpen == 1) {
            setMp4QualityType()
        }
    }
}
