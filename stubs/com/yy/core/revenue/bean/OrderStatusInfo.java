// Stand-in for the revenue core's OrderStatusInfo: the state of a payment order (com.yy.core.revenue.bean.OrderStatusInfo).
package com.yy.core.revenue.bean;

public class OrderStatusInfo {
    public int result;
    public int status;
    public String orderId = "";
    /** 1 when the order earned the sale promotion. */
    public int hasGotSalePromotion;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getHasGotSalePromotion() {
        return hasGotSalePromotion;
    }

    public void setHasGotSalePromotion(int hasGotSalePromotion) {
        this.hasGotSalePromotion = hasGotSalePromotion;
    }

    @Override
    public String toString() {
        return "OrderStatusInfo{" + "result=" + result + ", " + "status=" + status + ", " + "orderId=" + orderId + ", " + "hasGotSalePromotion=" + hasGotSalePromotion + "}";
    }
}
