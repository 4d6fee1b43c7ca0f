package com.solvario.giftlib.core.nobel.model;

/**
 * The user's super-god noble answer: status 0 means the query succeeded; the noble level and
 * whether that noble may see the all-channel gift banners.
 */
public class SuperGodNobleBean {
    private int status = -1;
    private int nobleLevel;
    private boolean allChGiftBanner;
    /** The noble stage the user holds now, and the next one up (the same stage at the top). */
    public NobleStage curNoble = new NobleStage();
    public NobleStage nextNoble = new NobleStage();

    /** One noble stage: its id, name and icon, the points it opens at and the points to hold it. */
    public static class NobleStage {
        public int nobleId;
        public String nobleName;
        public String iconUrl;
        /** Points gathered toward opening this stage. */
        public Long curOpen;
        /** Points this stage opens at. */
        public Long openScore;
        /** Points gathered toward keeping this stage. */
        public Long curHold;
        /** Points needed to keep this stage. */
        public Float holdScore;

        @Override
        public String toString() {
            return "NobleStage{nobleId=" + nobleId + ", nobleName=" + nobleName + ", curOpen=" + curOpen
                    + ", openScore=" + openScore + ", curHold=" + curHold + ", holdScore=" + holdScore + "}";
        }
    }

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
                + allChGiftBanner + ", curNoble=" + curNoble + ", nextNoble=" + nextNoble + "}";
    }
}
