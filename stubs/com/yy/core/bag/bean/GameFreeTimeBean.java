// Stand-in for the bag core's GameFreeTimeBean: the user's free game time (com.yy.core.bag.bean.GameFreeTimeBean).
package com.yy.core.bag.bean;

public class GameFreeTimeBean {
    public long freeTime;
    public long expireTime;

    public long getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "GameFreeTimeBean{" + "freeTime=" + freeTime + ", " + "expireTime=" + expireTime + "}";
    }
}
