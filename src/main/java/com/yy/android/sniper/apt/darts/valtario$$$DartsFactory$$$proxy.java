/*
 * Maps three gift dialog tip key types to singleton implementations. init, run once by the
 * constructor, stores one Darts per key. Each Darts callback returns an object kept in a nested
 * holder class, which the JVM creates on first use and shares across factory instances. All three
 * entries are built with true, and init never fetches an instance itself.
 */
package com.yy.android.sniper.apt.darts;

import com.solvario.gift.buss.dialog.GiftNameDialogTip;
import com.solvario.gift.buss.dialog.AllServerSendGiftDialogTipImpl;
import com.solvario.gift.buss.dialog.GiftCountDialogTip;
import com.solvario.gift.buss.dialog.GiftTitleDialogTip;
import com.solvario.gift.buss.dialog.AllServerSendGiftDialogTipImpl2;
import com.solvario.gift.buss.dialog.BaiRenZhanGiftDialogTipImpl;
import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class valtario$$$DartsFactory$$$proxy implements DartsFactory {
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    public String getDartsFactoryName() {
        return "valtario$$$DartsFactory$$$proxy";
    }

    /**
     * Hands out the live map rather than a copy, so a caller's changes alter this factory's table.
     */
    public Map<Class, Darts> getDartsMap() {
        return this.mDartsMap;
    }

    public valtario$$$DartsFactory$$$proxy() {
        this.init();
    }

    /**
     * Its object is registered under GiftNameDialogTip, so that key resolves to this
     * AllServerSendGiftDialogTipImpl singleton.
     */
    public static AllServerSendGiftDialogTipImpl getCCAllServerSendGiftDialogTipImplInstance() {
        return CCAllServerSendGiftDialogTipImplDartsInnerInstance.instance;
    }

    public static AllServerSendGiftDialogTipImpl2 getZwAllServerSendGiftDialogTipImplInstance() {
        return ZwAllServerSendGiftDialogTipImplDartsInnerInstance.instance;
    }

    public static BaiRenZhanGiftDialogTipImpl getZwBaiRenZhanGiftDialogTipImplInstance() {
        return ZwBaiRenZhanGiftDialogTipImplDartsInnerInstance.instance;
    }

    private void init() {
        this.mDartsMap = new HashMap<>();
        Darts darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return valtario$$$DartsFactory$$$proxy.getCCAllServerSendGiftDialogTipImplInstance();
            }
        });
        Map<Class, Darts> dartsMap = this.mDartsMap;
        dartsMap.put(GiftNameDialogTip.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return valtario$$$DartsFactory$$$proxy.getZwAllServerSendGiftDialogTipImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // GiftCountDialogTip resolves to AllServerSendGiftDialogTipImpl2, a separate class and
        // object from the one under GiftNameDialogTip.
        dartsMap.put(GiftCountDialogTip.class, darts);
        darts = new Darts(true, new Darts.InnerClass() {
            public Object getImplInstance() {
                return valtario$$$DartsFactory$$$proxy.getZwBaiRenZhanGiftDialogTipImplInstance();
            }
        });
        dartsMap = this.mDartsMap;
        // GiftTitleDialogTip resolves to the BaiRenZhanGiftDialogTipImpl singleton. The three keys
        // are distinct, so no put replaces another.
        dartsMap.put(GiftTitleDialogTip.class, darts);
    }

    private static class ZwBaiRenZhanGiftDialogTipImplDartsInnerInstance {
        private static final BaiRenZhanGiftDialogTipImpl instance = new BaiRenZhanGiftDialogTipImpl();
    }

    private static class ZwAllServerSendGiftDialogTipImplDartsInnerInstance {
        private static final AllServerSendGiftDialogTipImpl2 instance = new AllServerSendGiftDialogTipImpl2();
    }

    private static class CCAllServerSendGiftDialogTipImplDartsInnerInstance {
        private static final AllServerSendGiftDialogTipImpl instance = new AllServerSendGiftDialogTipImpl();
    }
}
