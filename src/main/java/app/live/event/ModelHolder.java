/*
 * Carries one JoinChannelEvent, fixed at construction and exposed only through getModel.
 */
package app.live.event;

import channel.JoinChannelEvent;

public class ModelHolder {
    private JoinChannelEvent model;

    public ModelHolder(JoinChannelEvent model) {
        this.model = model;
    }

    public JoinChannelEvent getModel() {
        return model;
    }
}
