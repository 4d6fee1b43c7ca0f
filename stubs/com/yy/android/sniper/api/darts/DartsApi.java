// Stand-in for the sniper library's DartsApi (com.yy.android.sniper.api.darts): the dependency
// registry served from the maps of the factories passed to init.
package com.yy.android.sniper.api.darts;

import com.yy.android.sniper.api.utils.CompatOptional;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {
    private static final Map<Class, Darts> DARTS = new ConcurrentHashMap<>();

    private DartsApi() {
    }

    /** Adds every entry of each factory; a key given again by a later factory takes its entry. */
    public static void init(DartsFactory... factories) {
        if (factories == null) {
            return;
        }
        for (DartsFactory factory : factories) {
            Map<Class, Darts> map = factory == null ? null : factory.getDartsMap();
            if (map != null) {
                DARTS.putAll(map);
            }
        }
    }

    /** The implementation registered for the key, or null when none is or it is not of that type. */
    public static <T> T getDartsNullable(Class<T> key) {
        Darts darts = key == null ? null : DARTS.get(key);
        if (darts == null) {
            return null;
        }
        Object instance = darts.getDartsInstance();
        if (instance instanceof DartsTransfer && ((DartsTransfer) instance).state.compareAndSet(false, true)) {
            ((DartsTransfer) instance).onDartsCreated();
        }
        return key.isInstance(instance) ? key.cast(instance) : null;
    }

    public static <T> CompatOptional<T> getDarts(Class<T> key) {
        return CompatOptional.ofNullable(getDartsNullable(key));
    }
}
