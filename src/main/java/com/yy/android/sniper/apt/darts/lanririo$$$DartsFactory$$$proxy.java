/*
 * Registers one Darts entry in a class-keyed map, which init builds from the constructor. The
 * entry's getImplInstance reads a static holder, so the provider is constructed on first access
 * and shared by every caller.
 */
package com.yy.android.sniper.apt.darts;

import adapter.HolderRegistry;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.dreamer.lanririo.biz.adapter.ChatPackageCreatorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single entry: HolderRegistry maps to one shared ChatPackageCreatorImpl.
 */
final public class lanririo$$$DartsFactory$$$proxy implements DartsFactory {
    private List<Darts> mDartsList;
    private Map<Class, Darts> mDartsMap;

    /**
     * The JVM initializes this holder, and so creates the instance, on the first read of instance,
     * and does so once even across threads.
     */
    private static class ChatPackageCreatorImplDartsInnerInstance {
        private static final ChatPackageCreatorImpl instance = new ChatPackageCreatorImpl();
    }

    public lanririo$$$DartsFactory$$$proxy() {  //constructor without parameters
        init();
    }

    @Override
    public String getDartsFactoryName() {
        return "lanririo$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the same map object on every call.
        return mDartsMap;
    }

    public static ChatPackageCreatorImpl getChatPackageCreatorImplInstance() {
        return ChatPackageCreatorImplDartsInnerInstance.instance;
    }

    private void init() {
        mDartsMap = new HashMap<Class, Darts>();

        // Built with true, so init does not fetch the instance.
        Darts dartsTemp0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getChatPackageCreatorImplInstance();
            }
        });

        mDartsMap.put(HolderRegistry.class, dartsTemp0);


    }
}
