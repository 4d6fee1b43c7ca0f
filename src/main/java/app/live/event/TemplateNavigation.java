/*
 * Immutable pair of a raw target Class and a Bundle of extras, both set once in the constructor;
 * the Bundle reference itself is stored, not copied.
 */
package app.live.event;

import android.os.Bundle;

public final class TemplateNavigation {

    private final Class target;

    private final Bundle extras;

    public TemplateNavigation(Class target, Bundle extras) {
        this.target = target;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Class getTarget() {
        return target;
    }
}
