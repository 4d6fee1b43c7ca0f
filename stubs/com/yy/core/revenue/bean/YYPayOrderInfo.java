// Stand-in for the revenue core's YYPayOrderInfo: a created payment order (com.yy.core.revenue.bean.YYPayOrderInfo).
package com.yy.core.revenue.bean;

public class YYPayOrderInfo {
    public int result;
    public long orderId;
    public String payUrl = "";
    public String message = "";
    public String expand = "";
    public String calls = "";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getCalls() {
        return calls;
    }

    public void setCalls(String calls) {
        this.calls = calls;
    }

    @Override
    public String toString() {
        return "YYPayOrderInfo{" + "result=" + result + ", " + "orderId=" + orderId + ", " + "payUrl=" + payUrl + ", " + "message=" + message + ", " + "expand=" + expand + ", " + "calls=" + calls + "}";
    }
}
