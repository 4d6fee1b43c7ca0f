package com.solvario.giftlib.core.nobel.model;

/**
 * The user's super-god noble answer: status 0 means the query succeeded; the noble level and
 * whether that noble may see the all-channel gift banners.
 */
public class SuperGodNobleBean {
    private int status = -1;
    private int nobleLevel;
    private boolean allChGiftBanner;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public boolean isAllChGiftBanner() {
        return allChGiftBanner;
    }

    public void setAllChGiftBanner(boolean allChGiftBanner) {
        this.allChGiftBanner = allChGiftBanner;
    }

    /** True for a successful answer of a noble allowed to see the all-channel gift banners. */
    public boolean canShowAllChGiftBanner() {
        return status == 0 && nobleLevel > 0 && allChGiftBanner;
    }

    @Override
    public String toString() {
        return "SuperGodNobleBean{status=" + status + ", nobleLevel=" + nobleLevel + ", allChGiftBanner="
                + allChGiftBanner + "}";
    }
}
