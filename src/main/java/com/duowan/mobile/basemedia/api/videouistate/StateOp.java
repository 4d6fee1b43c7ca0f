/*
 * Ordered buffer of VideoUiStateUpdateInfo entries. States are appended in call order, cleared, or
 * swapped as a whole through replaceStates, and toString lists them for logging.
 */
package com.duowan.mobile.basemedia.api.videouistate;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiStateUpdateInfo;
import com.yy.mobile.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class StateOp {
    /**
     * Package-private and returned directly by getStateList, so callers share this live list
     * rather than a snapshot.
     */
    List<VideoUiStateUpdateInfo> stateList = new LinkedList<>();

    public void addState(VideoUiStateUpdateInfo state) {
        stateList.add(state);
    }

    public void clear() {
        stateList.clear();
    }

    public List<VideoUiStateUpdateInfo> getStateList() {
        return stateList;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(stateList);
    }

    /**
     * Clears first and then appends the argument's elements in order, so afterwards this list
     * holds exactly those entries.
     */
    public void replaceStates(List<VideoUiStateUpdateInfo> stateList) {
        clear();
        this.stateList.addAll(stateList);
    }

    @Override
    public String toString() {
        return "StateOp{" +
                "mStateList=" + stateList +
                '}';
    }
}
