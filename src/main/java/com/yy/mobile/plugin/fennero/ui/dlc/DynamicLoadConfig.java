package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.NonNull;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

/**
 * Component load config for one room tag group: the components to add and remove when a room of
 * that group is shown.
 */
public class DynamicLoadConfig extends ComponentLoadConfig {
    private final ZWRoomTagGroupType roomTagGroupType;

    public DynamicLoadConfig(ZWRoomTagGroupType roomTagGroupType) {
        this.roomTagGroupType = roomTagGroupType;
    }

    public ZWRoomTagGroupType getRoomTagGroupType() {
        return roomTagGroupType;
    }

    /**
     * Adds a component created through its {@link NewFragment} method, hosted by fragmentClass in
     * containerId; visible.
     */
    public DynamicLoadConfig addComponent(@NonNull Class<? extends Component> componentClass,
                                          @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                          int containerId, boolean singleton, boolean lazy) {
        addClassWithFlag(componentClass, fragmentClass, containerId, singleton, lazy);
        return this;
    }
}
