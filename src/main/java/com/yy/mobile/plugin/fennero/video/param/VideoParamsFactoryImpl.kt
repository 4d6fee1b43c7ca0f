/*
 * Caches one MultiVideoParamsImpl and reuses it while the count matches. A new count, including
 * the first call when the cache is null, builds a fresh instance that keeps the previous
 * background as oldBackground for recycling.
 */
package com.yy.mobile.plugin.fennero.video.param

import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = VideoParamsFactory::class)
class VideoParamsFactoryImpl: VideoParamsFactory {

  private var cachedParams: MultiVideoParamsImpl? = null

  override fun createParams(mTotalVideoCnt: Int): VideoParams {
    if (cachedParams?.totalCount == mTotalVideoCnt) {
      return cachedParams!!
    } else {
      val newParams = MultiVideoParamsImpl(mTotalVideoCnt)
      newParams.oldBackground = cachedParams?.currentBackground
      cachedParams = newParams
      return newParams
    }
  }
}
