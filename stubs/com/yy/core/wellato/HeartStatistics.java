// Stand-in for the statistics core's HeartStatistics (com.yy.core.wellato): holds the product id
// and the channel-entry source that reports attach to their events.
package com.yy.core.wellato;

public class HeartStatistics {
    private static final HeartStatistics INSTANCE = new HeartStatistics();

    private volatile int prodId;
    private volatile int chnEnt;

    public static HeartStatistics instance() {
        return INSTANCE;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    /** The channel-entry source, as the text reports carry. */
    public String getChnEnt() {
        return String.valueOf(chnEnt);
    }

    public void setChnEnt(int chnEnt) {
        this.chnEnt = chnEnt;
    }

    public String getReportChnEnt() {
        return getChnEnt();
    }
}
