/*
 * Singleton that asks one registered DalteZoRefresher to refresh the video layout. It also keeps
 * an accumulated extend map and a top margin, both exposed through getters. refreshLayout merges
 * new entries into the map before triggering the refresh, and setVideoLayoutTopMargin stores the
 * margin and then refreshes.
 */
package com.duowan.mobile.basemedia.api.video;

import com.duowan.mobile.basemedia.watchlive.daltezo.DalteZoRefresher;
import com.duowan.mobile.basemedia.watchlive.daltezo.MixVideoLayoutController;
import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class VideoLayoutApi {

    private static final String TAG = "VideoLayoutApi";

    /**
     * Holds whichever controller was set last, through either overload; it stays null until one is
     * set.
     */
    private DalteZoRefresher layoutController;

    /**
     * Entries accumulate across refreshes. putAll overwrites matching keys and nothing is removed,
     * so merging {a=1} and then {a=2, b=3} leaves {a=2, b=3}. getExtend returns this map itself.
     */
    private Map<String, String> extend = new HashMap<>();

    private int topMargin = 0;

    private VideoLayoutApi() {
    }

    public static VideoLayoutApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Both public overloads end here, so either controller type is kept as a DalteZoRefresher.
     */
    private void applyLayoutController(DalteZoRefresher layoutController) {
        Logger.d(TAG, "setLayoutController called with: layoutController = [" + layoutController + "]");
        this.layoutController = layoutController;
    }

    public Map<String, String> getExtend() {
        return extend;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void refresh() {
        refreshLayout(null);
    }

    public void refreshLayout(Map<String, String> extend) {
        // Without a controller the extend argument is not merged either, so those entries are
        // lost, not kept for a later refresh.
        if (layoutController != null) {
            if (extend != null) {
                this.extend.putAll(extend);
            }
            Logger.d(TAG, "refreshLayout called, extend: %s, mExtend: %s", new Object[]{extend, this.extend});
            layoutController.refreshLayout();
        } else {
            Logger.e(TAG, "refreshLayout failed，mLayoutController is null");
        }
    }

    public void setLayoutController(DalteZoRefresher layoutController) {
        applyLayoutController(layoutController);
    }

    /**
     * MixVideoLayoutController is accepted where a DalteZoRefresher is expected, so it is a
     * DalteZoRefresher subtype.
     */
    public void setLayoutController(MixVideoLayoutController layoutController) {
        applyLayoutController(layoutController);
    }

    public void setVideoLayoutTopMargin(int topMargin) {
        Logger.d(TAG, "setVideoLayoutTopMargin called with: topMargin = [" + topMargin + "]");
        // The margin is stored before refreshing, so it is kept even when no controller is set and
        // the refresh only logs an error.
        this.topMargin = topMargin;
        refresh();
    }

    private static class Holder {
        private static final VideoLayoutApi INSTANCE = new VideoLayoutApi();
    }

}
