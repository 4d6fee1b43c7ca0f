// Stand-in for the bag core's FreeQueueCardBean: the user's free queue cards (com.yy.core.bag.bean.FreeQueueCardBean).
package com.yy.core.bag.bean;

public class FreeQueueCardBean {
    public int result;
    public int count;
    public long expireTime;
    /** The queue-jump minutes the cards give. */
    public QueuingAccount queuingAccount = new QueuingAccount();

    public static class QueuingAccount {
        public long queueJumpMins;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "FreeQueueCardBean{" + "result=" + result + ", " + "count=" + count + ", " + "expireTime=" + expireTime + "}";
    }
}
