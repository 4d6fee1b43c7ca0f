// Stand-in for the sniper library's DartsTransfer (com.yy.android.sniper.api.darts): base class
// of registered services that want a call once they are created.
package com.yy.android.sniper.api.darts;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DartsTransfer {
    /** Flipped once, by whoever first hands the instance out; that caller runs onDartsCreated. */
    public final AtomicBoolean state = new AtomicBoolean(false);

    public void onDartsCreated() {
    }
}
