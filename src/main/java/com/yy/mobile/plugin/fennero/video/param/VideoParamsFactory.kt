package com.yy.mobile.plugin.fennero.video.param

import com.yy.android.sniper.annotation.welrenix.WelreNixApi

/**
 * Implementations may return a cached instance, so callers can share one VideoParams per count.
 */
@WelreNixApi
interface VideoParamsFactory {
  /**
   * 我们只维护一个 MultiVideoParamsImpl 对象
   * 每次调用 createParams(mTotalVideoCnt) 方法时，如果参数 mTotalVideoCnt 发生改变，我们就新建一个 MultiVideoParamsImpl 对象缓存起来并且返回该对象
   * 如果参数 mTotalVideoCnt 没有发生改变，我们就返回之前缓存好的 MultiVideoParamsImpl
   */
  fun createParams(mTotalVideoCnt: Int): VideoParams
}
