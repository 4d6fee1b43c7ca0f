/*
 * Immutable holder for one gift tip: text, subtitle, an enabled flag, priority, level, duration
 * and a key.
 */
package com.solvario.giftlib.core.receiver;

public class GiftTipData {
    final CharSequence text;
    final CharSequence subtitle;
    final boolean enabled;
    final int priority;
    final int level;
    final long duration;
    final String key;

    /**
     * Package-private, so only classes in this package create these and read their fields.
     */
    GiftTipData(CharSequence text, CharSequence subtitle, boolean enabled, int priority, int level, long duration, String key) {
        this.text = text;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.priority = priority;
        this.level = level;
        this.duration = duration;
        this.key = key;
    }
}
