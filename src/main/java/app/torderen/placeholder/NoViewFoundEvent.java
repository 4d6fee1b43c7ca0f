/*
 * Event carrying an int id; constructing one logs that id at info level, so each creation leaves a
 * log line even if the event is never posted.
 */
package app.torderen.placeholder;

import com.yy.mobile.util.log.Logger;

public class NoViewFoundEvent {

    private static final String TAG = "NoViewFoundEvent";
    private int id;

    public NoViewFoundEvent(int id) {
        Logger.i(TAG, "NoViewFoundEvent called with: id = [" + id + "]");
        this.id = id;
    }

    @Override
    public String toString() {
        return "NoViewFoundEvent{" +
                "id=" + id +
                '}';
    }
}
