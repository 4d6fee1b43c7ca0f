package feedbackservice

import android.app.Activity

/**
 * The host's feedback service: sends the user's feedback text, with a picture when one is given,
 * for the app; the result comes back as an EventRegistry event.
 */
interface VideoPlayStatusEvent {
    fun sendFeedback(activity: Activity?, reason: String, imagePath: String?, appId: String)
}
