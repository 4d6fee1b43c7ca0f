// Stand-in for the revenue core's ChargeCurrencyInfo: a recharge product (com.yy.core.revenue.bean.ChargeCurrencyInfo).
package com.yy.core.revenue.bean;

public class ChargeCurrencyInfo {
    public int cid;
    public double srcAmount;
    public long destAmount;
    public String currencyName = "";
    public int currencyType;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public double getSrcAmount() {
        return srcAmount;
    }

    public void setSrcAmount(double srcAmount) {
        this.srcAmount = srcAmount;
    }

    public long getDestAmount() {
        return destAmount;
    }

    public void setDestAmount(long destAmount) {
        this.destAmount = destAmount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    @Override
    public String toString() {
        return "ChargeCurrencyInfo{" + "cid=" + cid + ", " + "srcAmount=" + srcAmount + ", " + "destAmount=" + destAmount + ", " + "currencyName=" + currencyName + ", " + "currencyType=" + currencyType + "}";
    }
}
