// Stand-in for the honor core's HonorUpgradeInfo: the signed-in user's honor rose (com.yy.core.honor.bean.HonorUpgradeInfo).
package com.yy.core.honor.bean;

public class HonorUpgradeInfo {
    public long uid;
    public String mobilePage = "";

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getMobilePage() {
        return mobilePage;
    }

    public void setMobilePage(String mobilePage) {
        this.mobilePage = mobilePage;
    }

    @Override
    public String toString() {
        return "HonorUpgradeInfo{" + "uid=" + uid + ", " + "mobilePage=" + mobilePage + "}";
    }
}
