/*
 * Holds gift selection state in static fields shared by every caller: the gift list, the number
 * options and the selection cap, plus a fixed portrait grid layout. Because the lists live for the
 * whole process, release is what empties them and restores the cap.
 */
package app.gift;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.ArrayList;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.GiftInfo.GiftNumberItem;
import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class GiftSelectNumModel {

    public static final int INVALID_INDEX = -1;

    public static final List<GiftInfo.GiftItem> giftList = new ArrayList<>();

    public static final List<GiftNumberItem> numItems = new ArrayList<>();


    public static int maxSelectNum = 99999;

    public static int getPortraitRows() {
        LogInjectManager.info("Inject_GiftSelectNumModel", new Object[]{"getPortraitRow"});
        return 2;
    }

    public static int getPortraitColumns() {
        LogInjectManager.info("Inject_GiftSelectNumModel", new Object[]{"getPortraitColumns"});
        return 5;
    }

    /**
     * Evaluated once when the class initializes, calling both getters and their logging: 2 rows *
     * 5 columns = 10.
     */
    public static final int gridSize = getPortraitRows() * getPortraitColumns();

    public static void release() {
        LogInjectManager.info("Inject_GiftSelectNumModel", new Object[]{"release"});
        giftList.clear();
        numItems.clear();
        // Restores the same 99999 the field starts with.
        maxSelectNum = 99999;
    }

}
