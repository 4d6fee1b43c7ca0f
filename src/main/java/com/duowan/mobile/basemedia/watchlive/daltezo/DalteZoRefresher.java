/*
 * Contract for asking an implementer to recompute and reapply its current layout.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo;

public interface DalteZoRefresher {
    void refreshLayout();
}
