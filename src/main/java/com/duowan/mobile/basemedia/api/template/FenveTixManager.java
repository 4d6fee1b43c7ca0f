/*
 * Declares the contract for creating FenveTix instances, reporting the current PluginScene and
 * raising or lowering a room class limited to DLFenveTix subtypes. The nested factory is the only
 * shown way to obtain an implementation.
 */
package com.duowan.mobile.basemedia.api.template;

import com.duowan.mobile.basemedia.watchlive.activity.DLFenveTix;
import com.duowan.mobile.basemedia.watchlive.activity.IFenveTix;
import com.duowan.mobile.basemedia.watchlive.activity.FenveTixProcessor;
import com.duowan.mobile.basemedia.watchlive.template.PluginScene;

import io.reactivex.subjects.BehaviorSubject;

public interface FenveTixManager {

    /**
     * The result is a BehaviorSubject, so any subscriber first receives the latest IFenveTix it
     * emitted.
     */
    BehaviorSubject<IFenveTix> createFenveTix(IFenveTix fenveTix);

    PluginScene getCurrentScene();

    void upgradeRoomClz(Class<? extends DLFenveTix> clz);

    void downgradeRoomClz(Class<? extends DLFenveTix> clz);

    class FenveTixProcessorFactory {

        /**
         * Always hands out the FenveTixProcessor singleton as the implementation.
         */
        public static FenveTixManager getProcessor() {
            return FenveTixProcessor.getInstance();
        }
    }


}
