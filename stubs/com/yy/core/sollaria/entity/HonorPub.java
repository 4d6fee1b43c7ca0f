// Stand-in for the honor broadcast HonorPub: a user's new level and experience (com.yy.core.sollaria.entity.HonorPub).
package com.yy.core.sollaria.entity;

public class HonorPub {
    public long uid;
    public int level;
    public long exp;
    public long curExp;
    public long curExp180;
    public long curLevelExp;
    public long nextExp;
    public long nextExp180;
    public int progressType;
    public int update;
    public boolean isTopLevel;
    public String text = "";
    public String mobilePage = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public long getCurExp() {
        return curExp;
    }

    public void setCurExp(long curExp) {
        this.curExp = curExp;
    }

    public long getCurExp180() {
        return curExp180;
    }

    public void setCurExp180(long curExp180) {
        this.curExp180 = curExp180;
    }

    public long getCurLevelExp() {
        return curLevelExp;
    }

    public void setCurLevelExp(long curLevelExp) {
        this.curLevelExp = curLevelExp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public void setNextExp(long nextExp) {
        this.nextExp = nextExp;
    }

    public long getNextExp180() {
        return nextExp180;
    }

    public void setNextExp180(long nextExp180) {
        this.nextExp180 = nextExp180;
    }

    public int getProgressType() {
        return progressType;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public boolean isTopLevel() {
        return isTopLevel;
    }

    public void setTopLevel(boolean isTopLevel) {
        this.isTopLevel = isTopLevel;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMobilePage() {
        return mobilePage;
    }

    public void setMobilePage(String mobilePage) {
        this.mobilePage = mobilePage;
    }

    public double upgradeProgress() {
        long span = nextExp - curLevelExp;
        if (isTopLevel || span <= 0) {
            return 1.0;
        }
        return Math.max(0.0, Math.min(1.0, (double) (curExp - curLevelExp) / span));
    }

    @Override
    public String toString() {
        return "HonorPub{" + "uid=" + uid + ", " + "level=" + level + ", " + "exp=" + exp + ", " + "curExp=" + curExp + ", " + "curExp180=" + curExp180 + ", " + "curLevelExp=" + curLevelExp + ", " + "nextExp=" + nextExp + ", " + "nextExp180=" + nextExp180 + ", " + "progressType=" + progressType + ", " + "update=" + update + ", " + "isTopLevel=" + isTopLevel + ", " + "text=" + text + ", " + "mobilePage=" + mobilePage + "}";
    }
}
