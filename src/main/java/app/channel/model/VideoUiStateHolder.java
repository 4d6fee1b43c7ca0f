/*
 * Wraps one StateOp. It is fixed at construction because the private field has no setter, and
 * getState returns it.
 */
package app.channel.model;

import com.duowan.mobile.basemedia.api.videouistate.StateOp;

public class VideoUiStateHolder {

    private StateOp state;

    public VideoUiStateHolder(final StateOp state) {
        this.state = state;
    }

    public StateOp getState() {
        return state;
    }
}
