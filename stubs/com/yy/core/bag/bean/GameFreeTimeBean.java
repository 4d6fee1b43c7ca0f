// Stand-in for the bag core's GameFreeTimeBean: the user's free game time (com.yy.core.bag.bean.GameFreeTimeBean).
package com.yy.core.bag.bean;

public class GameFreeTimeBean {
    public int result;
    public TimingAccount timingAccount = new TimingAccount();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public TimingAccount getTimingAccount() {
        return timingAccount;
    }

    public void setTimingAccount(TimingAccount timingAccount) {
        this.timingAccount = timingAccount;
    }

    /** The minutes of game time the user holds, by kind. */
    public static class TimingAccount {
        public long timingCardMins;
        public long permanentTimeMins;
        public long restFreeTimeMins;

        @Override
        public String toString() {
            return "TimingAccount{timingCardMins=" + timingCardMins + ", permanentTimeMins=" + permanentTimeMins
                    + ", restFreeTimeMins=" + restFreeTimeMins + "}";
        }
    }

    @Override
    public String toString() {
        return "GameFreeTimeBean{" + "result=" + result + ", " + "timingAccount=" + timingAccount + "}";
    }
}
