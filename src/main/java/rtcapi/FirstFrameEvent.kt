package rtcapi

/**
 * The flavour's RTC engine set-up, registered under this key: tears the engine down.
 */
interface FirstFrameEvent {

    fun destroyRtc()
}
