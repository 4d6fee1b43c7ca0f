// Stand-in for the honor core's BigPersonData: a user's level, experience and level icons (com.yy.core.honor.bean.BigPersonData).
package com.yy.core.honor.bean;

public class BigPersonData {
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
    public String icon = "";
    public String icon4Lv0 = "";
    public String nextIcon = "";
    public String iconText = "";
    public String nextIconText = "";
    public String panelText = "";
    public String panelText2 = "";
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon4Lv0() {
        return icon4Lv0;
    }

    public void setIcon4Lv0(String icon4Lv0) {
        this.icon4Lv0 = icon4Lv0;
    }

    public String getNextIcon() {
        return nextIcon;
    }

    public void setNextIcon(String nextIcon) {
        this.nextIcon = nextIcon;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public String getNextIconText() {
        return nextIconText;
    }

    public void setNextIconText(String nextIconText) {
        this.nextIconText = nextIconText;
    }

    public String getPanelText() {
        return panelText;
    }

    public void setPanelText(String panelText) {
        this.panelText = panelText;
    }

    public String getPanelText2() {
        return panelText2;
    }

    public void setPanelText2(String panelText2) {
        this.panelText2 = panelText2;
    }

    public String getMobilePage() {
        return mobilePage;
    }

    public void setMobilePage(String mobilePage) {
        this.mobilePage = mobilePage;
    }

    public boolean hasPanelTitle() {
        return panelText != null && !panelText.isEmpty();
    }

    /** How far the user is from this level to the next, from 0 to 1. */
    public double upgradeProgress() {
        long span = nextExp - curLevelExp;
        if (isTopLevel || span <= 0) {
            return 1.0;
        }
        return Math.max(0.0, Math.min(1.0, (double) (curExp - curLevelExp) / span));
    }

    @Override
    public String toString() {
        return "BigPersonData{" + "uid=" + uid + ", " + "level=" + level + ", " + "exp=" + exp + ", " + "curExp=" + curExp + ", " + "curExp180=" + curExp180 + ", " + "curLevelExp=" + curLevelExp + ", " + "nextExp=" + nextExp + ", " + "nextExp180=" + nextExp180 + ", " + "progressType=" + progressType + ", " + "update=" + update + ", " + "isTopLevel=" + isTopLevel + ", " + "icon=" + icon + ", " + "icon4Lv0=" + icon4Lv0 + ", " + "nextIcon=" + nextIcon + ", " + "iconText=" + iconText + ", " + "nextIconText=" + nextIconText + ", " + "panelText=" + panelText + ", " + "panelText2=" + panelText2 + ", " + "mobilePage=" + mobilePage + "}";
    }
}
