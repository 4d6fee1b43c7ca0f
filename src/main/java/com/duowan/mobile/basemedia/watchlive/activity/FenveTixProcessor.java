/*
 * createFenveTix wraps a new room in one layer of each registered DLFenveTix subclass and emits
 * the outermost layer on the BehaviorSubject. upgradeRoomClz and downgradeRoomClz change the
 * registered set under the instance lock. Then, on the main thread, they emit the current chain
 * with that class's layer added on top or taken out. destroyFenveTix drops the subject, after
 * which posted rebuilds only log.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.basemedia.api.template.FenveTixManager;
import com.duowan.mobile.basemedia.watchlive.template.PluginScene;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide holder of the current viewing room in a BehaviorSubject. Registered DLFenveTix
 * subclasses are layered over the room as it is published.
 */
@DontProguardClass
public class FenveTixProcessor implements FenveTixManager {

    private static final String TAG = "FenveTixProcessor";
    private static FenveTixProcessor mInstance = null;

    /**
     * Created on the first call, under the class lock.
     */
    public static FenveTixProcessor getInstance() {
        synchronized (FenveTixProcessor.class) {
            if (mInstance == null) {
                mInstance = new FenveTixProcessor();
            }
        }
        return mInstance;
    }

    /**
     * Rebuilds are posted to the main thread, so they run after the synchronized method returns.
     * They read fenveTix as it is then, which may be a newer subject or null.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BehaviorSubject<IFenveTix> fenveTix;
    /**
     * A HashSet, so createFenveTix stacks wrappers in hash order, not registration order.
     */
    private final Set<Class<? extends DLFenveTix>> upgradeRooms = new HashSet<>();

    /**
     * The class must declare a constructor taking exactly one IFenveTix. Any reflection or
     * constructor failure is logged and null is returned.
     */
    private DLFenveTix createInstance(Class<? extends DLFenveTix> upgradeRoom, IFenveTix fenveTix) {
        try {
            Constructor<? extends DLFenveTix> constructor = upgradeRoom.getDeclaredConstructor(IFenveTix.class);
            DLFenveTix instance = constructor.newInstance(fenveTix);
            return instance;
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        return null;
    }

    private IFenveTix getFenveTix() {
        return fenveTix == null ? null : fenveTix.getValue();
    }

    @Override
    public synchronized BehaviorSubject<IFenveTix> createFenveTix(IFenveTix fenveTix) {
        Logger.info(TAG, "createFenveTix upgradeRooms = [" + upgradeRooms + "]");
        // The subject is seeded with the bare room. The loop then reassigns the parameter, not the
        // field, to each new layer.
        this.fenveTix = BehaviorSubject.createDefault(fenveTix);
        for (Class<? extends DLFenveTix> upgradeRoom : upgradeRooms) {
            Logger.info(TAG, "createFenveTix upgradeRoom = [" + upgradeRoom + "]");
            // Each layer wraps the previous one. With A and B registered and B iterated last, the
            // result is B over A over the room. A class whose construction fails is skipped.
            DLFenveTix upgradedRoom = createInstance(upgradeRoom, fenveTix);
            if (upgradedRoom != null) {
                fenveTix = upgradedRoom;
                continue;
            }
            Logger.info(TAG, "createFenveTix upgradeRoom = [" + upgradeRoom + "] = null");
        }
        Logger.info(TAG, "createFenveTix onNext fenveTix: " + fenveTix.getClass().getSimpleName());
        // When no class is registered or every construction fails, the emitted value is the bare
        // room again.
        this.fenveTix.onNext(fenveTix);
        return this.fenveTix;
    }

    public void destroyFenveTix() {
        // The subject is not completed; its subscribers simply receive nothing further from this
        // class.
        fenveTix = null;
    }

    @Override
    public PluginScene getCurrentScene() {
        if (fenveTix != null) {
            IFenveTix value = fenveTix.getValue();
            if (value != null) {
                // Asks the outermost layer, and each DLFenveTix passes the call down to the room.
                return value.getCurrentScene();
            }
        }
        return null;
    }

    @Override
    public synchronized void upgradeRoomClz(final Class<? extends DLFenveTix> dlRoomClz) {
        // Registering a class twice returns here without posting anything.
        boolean added = upgradeRooms.add(dlRoomClz);
        Logger.debug(TAG, "#upgradeRoomClz added = %s, dlRoomClz = %s, fenveTix = %s", added, dlRoomClz.getSimpleName(), getFenveTix());
        if (!added) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fenveTix != null) {
                    // The new layer goes on top of whatever is current, not in the set's hash
                    // order, so the next createFenveTix may stack it elsewhere.
                    DLFenveTix upgradeRoom = createInstance(dlRoomClz, fenveTix.getValue());
                    if (upgradeRoom != null) {
                        Logger.info(TAG, "upgradeRoomClz onNext fenveTix: " + upgradeRoom.getClass().getSimpleName());
                        fenveTix.onNext(upgradeRoom);
                    }
                } else {
                    Logger.warn(TAG, "fenveTix is null, can't publish message");
                }
            }
        });
    }

    @Override
    public synchronized void downgradeRoomClz(final Class<? extends DLFenveTix> dlRoomClz) {
        // A class that was never registered returns here.
        boolean remove = upgradeRooms.remove(dlRoomClz);
        Logger.debug(TAG, "#downgradeRoomClz remove = %s, dlroomClz = %s, fenveTix = %s", remove, dlRoomClz.getSimpleName(), getFenveTix());
        if (!remove) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fenveTix != null) {
                    // The layer of dlRoomClz is removed, and the layers above it are rebuilt on
                    // its parent. Nothing is emitted if the chain holds no such layer.
                    IFenveTix current = fenveTix.getValue();
                    List<Class<? extends DLFenveTix>> above = new ArrayList<>();
                    // The match is by exact class, so a subclass of dlRoomClz is not removed. For
                    // C over B over A over the room, removing A collects above = [C, B] and stops
                    // at the A layer.
                    while (current instanceof DLFenveTix && current.getClass() != dlRoomClz) {
                        above.add(((DLFenveTix) current).getClass());
                        current = ((DLFenveTix) current).getParent();
                    }
                    if (!(current instanceof DLFenveTix)) {
                        return;
                    }
                    IFenveTix root = ((DLFenveTix) current).getParent();
                    for (int i = above.size() - 1; i >= 0; i--) {
                        // Layers are rebuilt bottom-up on A's parent, giving C over B over the
                        // room. These are new instances that replay the lifecycle. A layer that
                        // fails to rebuild is left out.
                        DLFenveTix layer = createInstance(above.get(i), root);
                        if (layer != null) {
                            root = layer;
                        }
                    }
                    Logger.info(TAG, "downgradeRoomClz onNext fenveTix: " + root.getClass().getSimpleName());
                    fenveTix.onNext(root);
                }
            }
        });
    }
}
