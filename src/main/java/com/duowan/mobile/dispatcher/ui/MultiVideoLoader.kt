/*
 * Declares callbacks for loading the multi-video layer and seat views into a container through a
 * FragmentManager, and for unloading them; load calls accept an optional Bundle, while unload
 * calls take none.
 */
package com.duowan.mobile.dispatcher.ui

import android.os.Bundle
import androidx.fragment.app.FragmentManager

interface MultiVideoLoader {
    //同屏
    fun onLoadMultiVideoLayer(fragmentManager: FragmentManager, containerId:Int, bundle: Bundle?);
    //麦序
    fun onLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId:Int, bundle: Bundle?);
    //释放音视频
    fun onUnloadMultiVideo(fragmentManager: FragmentManager, containerId:Int);
    //卸载麦序
    fun unLoadMultiVideoSeat(fragmentManager: FragmentManager, containerId:Int);

}
