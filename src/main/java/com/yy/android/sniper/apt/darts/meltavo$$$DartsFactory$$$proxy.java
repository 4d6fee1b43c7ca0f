/*
 * Binds two interface types, MeltaVoController and MusicInfoDao, to Darts entries in a map that
 * the constructor builds and getDartsMap returns as the same object on every call. Each entry's
 * getImplInstance goes through a public static getter that reads a holder class, so the
 * MeltaVoCoreImpl and MeltaVoDbImpl objects are shared by every factory instance.
 */
package com.yy.android.sniper.apt.darts;

import app.meltavo.callback.MeltaVoController;

import app.meltavo.db.MusicInfoDao;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.common.meltavo.biz.core.MeltaVoCoreImpl;
import com.yy.common.meltavo.biz.core.MeltaVoDbImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Same pattern as the other factory, with two entries: MeltaVoController and MusicInfoDao, each
 * served by a lazily built shared object.
 */
public final class meltavo$$$DartsFactory$$$proxy implements DartsFactory {

    public meltavo$$$DartsFactory$$$proxy() {
        init();
    }

    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    @Override
    public String getDartsFactoryName() {
        return "meltavo$$$DartsFactory$$$proxy";
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        return mDartsMap;
    }

    public static MeltaVoCoreImpl getMeltaVoCoreImplInstance() {
        return MeltaVoCoreImplDartsInnerInstance.INSTANCE;
    }

    public static MeltaVoDbImpl getMeltaVoDbInstance() {
        return MeltaVoDbDartsInnerInstance.INSTANCE;
    }


    /**
     * Builds only the Darts wrappers; neither implementation is constructed until a lookup or
     * getter first reads its holder.
     */
    private void init() {
        mDartsMap = new HashMap<>();

        Darts darts0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMeltaVoCoreImplInstance();
            }
        });
        mDartsMap.put(MeltaVoController.class, darts0);

        Darts darts1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return getMeltaVoDbInstance();
            }
        });
        mDartsMap.put(MusicInfoDao.class, darts1);
    }

    /**
     * Holder order here does not matter: each initializes on its own first read, independent of
     * the other.
     */
    private static class MeltaVoDbDartsInnerInstance{
        private static final MeltaVoDbImpl INSTANCE = new MeltaVoDbImpl();
    }

    private static class MeltaVoCoreImplDartsInnerInstance{
        private static final MeltaVoCoreImpl INSTANCE = new MeltaVoCoreImpl();
    }
}
