// Stand-in for the cloud-game queue's GameStatusBean: the user's cloud-game state (com.yy.core.cloudgamequeue.bean.GameStatusBean).
package com.yy.core.cloudgamequeue.bean;

public class GameStatusBean {
    public int state;
    public boolean isJumpQueue;
    public QueueingMessageBean mQueueingMessageBean;
    public GameingMessageBean mGameingMessageBean;
    /** Set while a queued game waits for the user to confirm entry. */
    public ConfirmingMessageBean mConfirmingMessageBean;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isJumpQueue() {
        return isJumpQueue;
    }

    public void setJumpQueue(boolean isJumpQueue) {
        this.isJumpQueue = isJumpQueue;
    }

    public QueueingMessageBean getMQueueingMessageBean() {
        return mQueueingMessageBean;
    }

    public void setMQueueingMessageBean(QueueingMessageBean mQueueingMessageBean) {
        this.mQueueingMessageBean = mQueueingMessageBean;
    }

    public GameingMessageBean getMGameingMessageBean() {
        return mGameingMessageBean;
    }

    public void setMGameingMessageBean(GameingMessageBean mGameingMessageBean) {
        this.mGameingMessageBean = mGameingMessageBean;
    }

    @Override
    public String toString() {
        return "GameStatusBean{" + "state=" + state + ", " + "isJumpQueue=" + isJumpQueue + ", " + "mQueueingMessageBean=" + mQueueingMessageBean + ", " + "mGameingMessageBean=" + mGameingMessageBean + "}";
    }
}
