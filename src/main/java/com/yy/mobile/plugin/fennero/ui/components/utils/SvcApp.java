/*
 * Enum of service app ids, each constant holding a dev, product and test id. Each constructor
 * fixes a mode once, when the enum class initializes. Only a debuggable build with the Env service
 * setting at Dev or Test selects DEV; every other case selects PRODUCT. getAppid then returns the
 * id for that mode.
 */
package com.yy.mobile.plugin.fennero.ui.components.utils;

import com.yy.common.util.AppContextHolder;
import com.yy.core.consts.Env;
import com.yy.mobile.util.log.Logger;

/**
 * 多环境切换 SVC 的 appId 工具类。
 */
public enum SvcApp {

    // 你的场景需要的appid
    //Dev id 填写开发环境正式开发使用服务代理id。
    //Test id 填写测试环境正式开发使用服务代理的id。
    //Product id 填写正式环境（产品配置）服务代理的id。
    Billboard(10388, 10377, 10388),
    playCenterConfig(60666, 15666, 60666),
    PlayCenterBubble(61245, 15403, 61245),
    VipSeat(60533, 15673, 60533),
    VipChange(60104, 10078, 60104),
    Unknown(0, 0, 0),
    VipHeatBeat(61221, 15555, 61221),
    Puzzle(60416, 10414, 60416),
    Probability(60019, 15901, 60019),
    GrabHat(61222, 15556, 61222),
    EntryType(60412, 10411, 60412),
    LovePhoto(60166, 10544, 60166),
    MidaTia(61224, 15558, 61224);
    private static final String TAG = "SvcApp";
    public static final int DEV = 0;
    public static final int PRODUCT = 1;
    public static final int TEST = 2;
    private int mCurrentEnvType;
    private int mDev;
    private int mProduct;
    private int mTest;

    /**
     * Arguments arrive in dev, product, test order, so VipSeat(60533, 15673, 60533) gives 15673 in
     * a release build and 60533 in a debuggable Dev or Test build.
     */
    SvcApp(int devId, int productId, int testId) {
        mDev = devId;
        mProduct = productId;
        mTest = testId;
        // Because this runs during enum initialization, later changes to the service setting do
        // not change the returned ids.
        if (AppContextHolder.getAppContext().isDebuggable()) {
            Env.SvcSetting currentEnvType = getCurrentEnvType();
            // Both Dev and Test settings map to DEV, which returns the first constructor argument.
            if (currentEnvType == Env.SvcSetting.Dev || currentEnvType == Env.SvcSetting.Test) {
                mCurrentEnvType = DEV;
            } else {
                mCurrentEnvType = PRODUCT;
            }
        } else {
            mCurrentEnvType = PRODUCT;
        }
        Logger.info(TAG, "mCurrentEnvType:" + mCurrentEnvType);
    }

    /**
     * Picks the stored id matching the mode chosen in the constructor.
     */
    public int getAppid() {
        //支持产品环境与测试
        switch (mCurrentEnvType) {
            case DEV :
                return mDev;
            case PRODUCT :
                return mProduct;
            case TEST :
                return mTest;
            default:
                // -1 signals a mode value with no matching case.
                return -1;
        }
    }

    public Env.SvcSetting getCurrentEnvType() {
        return Env.getInstance().getSvcSetting();
    }

}
