// Stand-in for the honor core's HonorLevelUpgradeInfo: a user reached an honor level (com.yy.core.honor.bean.HonorLevelUpgradeInfo).
package com.yy.core.honor.bean;

public class HonorLevelUpgradeInfo {
    public long uid;
    public int level;
    public String nickExt = "";
    public String iconLong = "";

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

    public String getNickExt() {
        return nickExt;
    }

    public void setNickExt(String nickExt) {
        this.nickExt = nickExt;
    }

    public String getIconLong() {
        return iconLong;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    @Override
    public String toString() {
        return "HonorLevelUpgradeInfo{" + "uid=" + uid + ", " + "level=" + level + ", " + "nickExt=" + nickExt + ", " + "iconLong=" + iconLong + "}";
    }
}
