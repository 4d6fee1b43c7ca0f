package live.slide.contract

interface CaldeToController
{
  /**
   * 是否需要拦截隐藏
   */
  fun isNeedInterceptCaldeTo(): Boolean

  fun setCaldeToListener(listener: CaldeToListener)

  // Takes no argument, so it removes whatever listener setCaldeToListener registered.
  fun clearListener()

  /**
   * 通知外部隐藏
   */
  fun notifyCaldeTo()
}
