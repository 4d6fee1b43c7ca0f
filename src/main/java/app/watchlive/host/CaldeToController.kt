package app.watchlive.host

interface CaldeToController{
    fun setCaldeToListener(listener: CaldeToListener)
    /**
     * Detaches the listener given to setCaldeToListener.
     */
    fun clearListener()
    //是否需要拦截身份明示遮罩的关闭
    fun isNeedInterceptCaldeTo():Boolean
    //通知身份明示遮罩即将关闭了
    fun notifyCaldeTo()
}
