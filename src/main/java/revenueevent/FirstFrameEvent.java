package revenueevent;

import com.yy.core.revenue.bean.YYPayOrderInfo;

/**
 * Posted with the answer to a recharge (currency charge) order: whether the order request got an
 * answer, and the order the payment service made (its result code, message and pay link).
 */
public class FirstFrameEvent {

    private final boolean success;
    private final YYPayOrderInfo payOrderInfo;

    public FirstFrameEvent(boolean success, YYPayOrderInfo payOrderInfo) {
        this.success = success;
        this.payOrderInfo = payOrderInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public YYPayOrderInfo getPayOrderInfo() {
        return payOrderInfo;
    }

    @Override
    public String toString() {
        return "FirstFrameEvent{success=" + success + ", payOrderInfo=" + payOrderInfo + "}";
    }
}
