/*
 * An event whose three values, the result code, the currency type and the charge list, are set
 * once in the constructor and then only read through getters; toString prints all three.
 */
package revenueevent;

import com.yy.core.revenue.bean.ChargeCurrencyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted with the answer to a query of a currency's recharge options: the result code, the
 * currency and its recharge amounts.
 */
public class VideoPlayStatusEvent {

    private final int result;
    private final int currencyType;
    private final List<ChargeCurrencyInfo> chargeCurrencyInfoList;

    public VideoPlayStatusEvent(int result, int currencyType, List<ChargeCurrencyInfo> chargeCurrencyInfoList) {
        this.result = result;
        this.currencyType = currencyType;
        // A null list becomes an empty ArrayList, so getChargeCurrencyInfoList never returns null;
        // a given list is kept as is, not copied, so later changes to it show through.
        this.chargeCurrencyInfoList = chargeCurrencyInfoList == null ? new ArrayList<>() : chargeCurrencyInfoList;
    }

    public int getResult() {
        return result;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public List<ChargeCurrencyInfo> getChargeCurrencyInfoList() {
        return chargeCurrencyInfoList;
    }

    @Override
    public String toString() {
        return "VideoPlayStatusEvent{result=" + result + ", currencyType=" + currencyType
                + ", chargeCurrencyInfoList=" + chargeCurrencyInfoList + "}";
    }
}
