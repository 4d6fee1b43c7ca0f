/*
 * Wraps an Intent in a public, non-final field, so receivers can read or replace it directly
 * without a getter.
 */
package app.live.event;

import android.content.Intent;

public class TemplateNewIntentEvent {

    public Intent intent;

    public TemplateNewIntentEvent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "LiveTemplateNewIntentEvent{" +
                "intent=" + intent +
                '}';
    }
}
