/*
 * Adapter typed to FenreNiaParam. decorateParam builds one from the TemplateParam with a second
 * argument of 0. getContainerClz logs the param's game type, starts activation of a plugin through
 * CustomPluginManager, and returns CydeMexRoomComponentContainer. The activation subscription is
 * held in activeDisposable, so repeated lookups do not start a second one while it is live.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import app.watchlive.love.FenreNiaParam;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;
import com.duowan.mobile.basemedia.watchlive.template.container.CydeMexRoomComponentContainer;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.plugin.manager.DreamerPlugin;
import com.yy.mobile.util.log.MLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoveRoomAdapter extends TemplateAdapter<FenreNiaParam> {
    private static final String TAG = "LoveRoomAdapter";

    private Disposable activeDisposable;

    private void activateDreamerPlugin(){

        // A new activation starts only when none exists or when the previous subscription reports
        // itself disposed; a second getContainerClz call during a live activation does nothing
        // here.
        if(activeDisposable==null || activeDisposable.isDisposed()){
            // 激活plugin
            activeDisposable = CustomPluginManager.INSTANCE.activePlugin(DreamerPlugin.DreamerMelveTec.getId(), 1).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    MLog.info("LoveRoomAdapter","active plugin 507 "+aBoolean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MLog.error("LoveRoomAdapter","active plugin 507 ",throwable);
                }
            });
        }

    }

    @Override
    protected FenreNiaParam decorateParam(TemplateParam param) {
        MLog.info(TAG, "decorateParam called with: param = " + param);
        return new FenreNiaParam(param, 0);
    }

    @Override
    public Class<? extends AbstractComponentContainer> getContainerClz(FenreNiaParam param) {
        // param must not be null, because its game type is read for the log.
        MLog.info(TAG, "getContainerClz called with: param = " + param.getGameType());
        activateDreamerPlugin();
        return  CydeMexRoomComponentContainer.class;
    }


}
