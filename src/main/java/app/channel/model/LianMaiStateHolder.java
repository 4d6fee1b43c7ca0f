/*
 * Wraps one LianMaiState. The private field has no setter, so the state returned by
 * getLianMaiState is fixed at construction.
 */
package app.channel.model;

import com.duowan.mobile.basemedia.api.lianmai.LianMaiState;
import com.yy.mobile.util.DontProguardMethod;

public class LianMaiStateHolder {

    private LianMaiState state;

    public LianMaiStateHolder(final LianMaiState state) {
        this.state = state;
    }

    @DontProguardMethod
    public LianMaiState getLianMaiState() {
        return this.state;
    }
}
