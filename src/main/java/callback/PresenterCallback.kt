package callback

/**
 * What a channel presenter tells its view when it is done with the channel.
 */
interface PresenterCallback {
    fun onPresenterFinish()
}
