package testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Android's part for pages that code starts: each is created and shown as the system would, with the main looper's clock moving on. */
object StartedPages {

    /** Lets the main looper (and the work in the background) run on for [times] tenths of a second of its clock. */
    fun settle(times: Int = 10) = repeat(times) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The page that [from] starts (a join may start it a while later), set up and settled. */
    fun opened(from: Activity): Activity {
        val until = System.currentTimeMillis() + 5_000
        var intent: Intent?
        do {
            settle(1)
            intent = shadowOf(from).nextStartedActivity
        } while (intent == null && System.currentTimeMillis() < until)
        val page = Robolectric.buildActivity(Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        settle()
        return page
    }
}
