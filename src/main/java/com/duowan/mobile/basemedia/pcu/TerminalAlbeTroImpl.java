/*
 * Fulfils the LiveStatisticReporter interface with methods that only log their own name and start
 * no statistics. Callers resolved through the DartsRegister dependency therefore get a working
 * instance whose only effect is logging.
 */
package com.duowan.mobile.basemedia.pcu;

import app.liveroom.LiveStatisticReporter;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.AbstractBaseCore;

@DontProguardClass
@DartsRegister(dependent = LiveStatisticReporter.class)
public class TerminalAlbeTroImpl extends AbstractBaseCore implements LiveStatisticReporter {

    private static final String TAG = "TerminalAlbeTroImpl";

    @Override
    public void startLiveRoomStatistic() {
        Logger.info(TAG, "startLiveRoomStatistic dreamer do nothing");
    }

    @Override
    public void startMinimizeStatistic() {
        Logger.info(TAG, "startMinimizeStatistic dreamer do nothing");
    }

    @Override
    public void initChnDoReport() {
        Logger.info(TAG, "initChnDoReport dreamer do nothing");
    }
}
