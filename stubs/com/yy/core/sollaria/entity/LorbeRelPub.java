// Stand-in for the honor broadcast LorbeRelPub: a user reached a level (com.yy.core.sollaria.entity.LorbeRelPub).
package com.yy.core.sollaria.entity;

public class LorbeRelPub {
    public long uid;
    public String nickExt = "";
    public String lvName = "";
    public String iconLong = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickExt() {
        return nickExt;
    }

    public void setNickExt(String nickExt) {
        this.nickExt = nickExt;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public String getIconLong() {
        return iconLong;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    @Override
    public String toString() {
        return "LorbeRelPub{" + "uid=" + uid + ", " + "nickExt=" + nickExt + ", " + "lvName=" + lvName + ", " + "iconLong=" + iconLong + "}";
    }
}
