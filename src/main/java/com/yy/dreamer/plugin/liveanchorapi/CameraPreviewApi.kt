package com.yy.dreamer.plugin.liveanchorapi

import mediaobserver.MultiKickOffEvent
import mediaobserver.UserModelEvent

import android.graphics.Bitmap
import android.view.View

import com.yy.dreamer.plugin.liveanchorapi.entity.PreviewState

import io.reactivex.subjects.Subject

import tv.athena.live.streamanagerchor.bean.PreviewParams
import tv.athena.live.streamanagerchor.bean.VideoOrientation
import tv.athena.live.thunderapi.entity.ThunderBoltImage

/**
 * 预览api
 */
interface CameraPreviewApi {

    /**
     * 切换摄像头
     * @param enable  true: 前置摄像头, false: 后置摄像头
     */
    fun switchFrontCamera(enable: Boolean)

    /**
     * 切换摄像头 前置<->后置
     */
    fun switchCamera()

    /**
     * 获取手机摄像头状态是否开启
     * @return true, 打开; false, 关闭
     */
    fun isCameraOpen(): Boolean

    /**
     * 查看当前闪光灯是否开启
     */
    fun isCameraTorchOn(): Boolean

    /**
     * 是否支持摄像头 zoom
     */
    fun isZoomSupport(): Boolean

    /**
     * 获取最大的zoom值
     */
    fun getMaxZoom(): Float

    /**
     * 设置摄像头闪光灯
     * @param enable true 打开，false 关闭
     */
    fun setCameraFlashMode(enable: Boolean)

    /**
     * 设置 zoom 的值
     */
    fun setZoom(v: Float)

    /**
     * 设置摄像头闪光灯常亮
     */
    fun setCameraTorchOn(enable: Boolean)

    /**
     * 是否支持对焦
     */
    fun isCameraFocusSupported(): Boolean

    /**
     * 设置预览中的对焦位置
     */
    fun setCameraFocusPositionInPreview(x: Float, y: Float)

    /**
     * 获取视频采集方向
     */
    fun getVideoCaptureOrientation(): Int

    /**
     * Takes a VideoOrientation, but videoCaptureOrientation reads the setting back as an Int.
     */
    fun setVideoCaptureOrientation(videoOrientation: VideoOrientation)

    /**
     * 截取屏幕图像
     * @return [Bitmap]
     */
    fun takeScreenShot(): Bitmap?

    /**
     * 设置直播推流中推送的背景图象
     * 如果需要恢复到默认图像, 则传入null
     */
    fun setBackgroundPublishBitmap(bitMap: Bitmap?)

    /**
     * 视频推流端打开水印功能
     */
    fun setVideoWaterMark(athThunderBoltImage: ThunderBoltImage)

    /**
     * 注册视频流采集的回调监听器
     */
    fun registerVideoCaptureFrameObserver(observer: UserModelEvent?)

    /**
     * 注册视频流采集的纹理回调监听器
     */
    fun registerVideoCaptureTextureObserver(observer: MultiKickOffEvent?)

    /**
     * 开启预览
     * @param previewParams 预览参数
     */
    fun startPreview(previewParams: PreviewParams)

    /**
     * 预览使用的视图
     */
    fun getVideoView(): View?

    /**
     * Sets the video view z order.
     *
     * @param onTop if true, this surface is placed on top of the window which owns it.
     */
    fun setZOrderOnTop(onTop: Boolean)

    /**
     * Sets the video view z order.
     *
     * @param onTop if true, this surface is placed above its window, but behind its window's
     * UI.
     */
    fun setZOrderMediaOverlay(onTop: Boolean)

    /**
     * 关闭预览
     */
    fun stopPreview()

    /**
     * 是否正在预览
     */
    fun isPreviewing(): Boolean

    /**
     * 暂停或恢复本地视频采集
     * @param pause 是否暂停(true:暂停；false:恢复)
     */
    fun pauseLocalVideoCapture(pause: Boolean)

    /**
     * 订阅预览状态
     */
    fun subscribePreviewStatus(lastedState: Boolean): Subject<PreviewState>

    /**
     * Keeps the device screen on while isOn is true.
     */
    fun setKeepScreenOn(isOn: Boolean)

    /**
     * 检查权限
     * @return true 代表允许权限
     */
    fun checkCameraAuth(): Boolean

    /**
     * 设置推流镜像开关
     */
    fun enableMirror(enable: Boolean)

    /**
     * 返回enableMirror设置的值
     */
    fun isUseMirror(): Boolean

    /**
     * 开启摄像头YUV采集
     */
    fun enableCameraYUVCapture()
    /**
     * The current camera side, as changed by switchFrontCamera or switchCamera.
     */
    fun isFrontCamera(): Boolean

    fun release()

}
