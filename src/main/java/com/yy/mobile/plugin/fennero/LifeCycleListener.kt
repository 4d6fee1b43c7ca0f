package com.yy.mobile.plugin.fennero

import com.yy.peiwan.util.BootsActLifeCycleCallBack

/**
 * The plug-in's listener on the host's activity tracker, added when the plug-in starts and removed
 * when it ends. No activity step needs handling here, so every callback keeps its default.
 */
class LifeCycleListener : BootsActLifeCycleCallBack.Listener
