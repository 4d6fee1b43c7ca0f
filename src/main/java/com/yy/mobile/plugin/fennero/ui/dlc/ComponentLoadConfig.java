/*
 * Collects a display type, a list of components to add and a list to remove, built up by chained
 * calls that each return this. The add methods form a chain of defaults: addClass fixes lazy to
 * false, addClassWithFlag fixes visible to true, and only addClassWithFlags and
 * addComponentWithFlags create the DynamicLoadItem. Both lists are Vectors that the getters hand
 * out directly, so a caller that mutates them changes this config.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.NonNull;

import com.duowan.mobile.dispatcher.model.RoomDisplayType;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.Logger;

import java.util.List;
import java.util.Vector;

public class ComponentLoadConfig {
    private static final String TAG = "ComponentLoadConfig";

    private RoomDisplayType roomDisplayType;
    /**
     * Assigned only here; setAddList and setRemoveList copy into these instances instead of
     * replacing them.
     */
    private List<DynamicLoadItem> addList = new Vector<>();
    private List<DynamicLoadItem> removeList = new Vector<>();

    public ComponentLoadConfig() {

    }

    public ComponentLoadConfig(RoomDisplayType roomDisplayType) {
        this.roomDisplayType = roomDisplayType;
    }

    public ComponentLoadConfig addClass(@NonNull Class<? extends Component> componentClass,
                                        @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                        int containerId, boolean singleton) {
        return addClassWithFlag(componentClass, fragmentClass, containerId, singleton, false);
    }

    public ComponentLoadConfig addClassWithFlag(@NonNull Class<? extends Component> componentClass,
                                                @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                                int containerId, boolean singleton, boolean lazy) {
        return addClassWithFlags(componentClass, fragmentClass, containerId, singleton, lazy, true);

    }

    public ComponentLoadConfig addClassWithFlags(@NonNull Class<? extends Component> componentClass,
                                                @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                                int containerId, boolean singleton, boolean lazy, boolean visible) {
        Logger.d(TAG, "addClass %s %s", componentClass, fragmentClass);
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem(componentClass, fragmentClass, containerId, singleton, lazy, visible);
        addList.add(dynamicLoadItem);
        return this;
    }

    /**
     * Stores the component instance as given, keeps lazy from the caller and defaults visible to
     * true.
     */
    public ComponentLoadConfig addComponent(Component wrappedComponent,
                                            @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                            int containerId, boolean singleton, boolean lazy) {
        return addComponentWithFlags(wrappedComponent, fragmentClass, containerId, singleton, lazy, true);
    }

    public ComponentLoadConfig addComponentWithFlags(Component wrappedComponent,
                                                     @NonNull Class<? extends DynamicLoadComponent> fragmentClass,
                                                     int containerId, boolean singleton, boolean lazy, boolean visible) {
        Logger.d(TAG, "addComponent %s %s", wrappedComponent, fragmentClass);
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem(wrappedComponent, fragmentClass, containerId, singleton, lazy, visible);
        addList.add(dynamicLoadItem);
        return this;
    }

    public List<DynamicLoadItem> getAddList() {
        return addList;
    }

    public List<DynamicLoadItem> getRemoveList() {
        return removeList;
    }

    public RoomDisplayType getRoomDisplayType() {
        return roomDisplayType;
    }

    /**
     * Builds a removal entry with no component and singleton false, so the entry carries only the
     * container ID and the fragment class.
     */
    public ComponentLoadConfig removeComponent(int containerId, @NonNull Class<? extends DynamicLoadComponent> fragmentClass) {
        DynamicLoadItem dynamicLoadItem = new DynamicLoadItem((Component) null, fragmentClass, containerId, false);
        removeList.add(dynamicLoadItem);
        return this;
    }

    public ComponentLoadConfig replaceAddListChild(@NonNull Class<? extends Component> componentClass,
                                                   @NonNull Class<? extends DynamicLoadComponent> fragmentClass, int containerId,
                                                   boolean singleton, boolean lazy, boolean visible) {
        // addList is only assigned at its declaration, so the null test never fires here; an empty
        // list just logs a warning and returns unchanged.
        if (addList == null || addList.isEmpty()) {
            Logger.w(TAG, "replaceAddListChild failed->%s %s", componentClass, fragmentClass);
            return this;
        }

        // Scanning from the end selects the most recently added item for the container. For
        // example, with items for containers 5, 7 and 5 and containerId 5, index 2 is replaced and
        // index 0 is left as it was. If no item matches, the list is unchanged and the log reports
        // false.
        int index = -1;
        for (int i = addList.size() - 1; i >= 0; i--) {
            if (addList.get(i).getContainerId() == containerId) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            DynamicLoadItem dynamicLoadItem = new DynamicLoadItem(componentClass, fragmentClass, containerId, singleton, lazy, visible);
            addList.set(index, dynamicLoadItem);
        }

        Logger.d(TAG, "replaceAddListChild replace->%s, %s %s", index >= 0, componentClass, fragmentClass);
        return this;

    }

    public ComponentLoadConfig setAddList(List<DynamicLoadItem> addList) {
        // The identity check matters: passing this config's own list would clear it first, so
        // addAll would then add nothing and leave it empty.
        if (addList == this.addList) {
            return this;
        }
        this.addList.clear();
        this.addList.addAll(addList);
        return this;
    }

    public ComponentLoadConfig setRemoveList(List<DynamicLoadItem> removeList) {
        if (removeList == this.removeList) {
            return this;
        }
        this.removeList.clear();
        this.removeList.addAll(removeList);
        return this;
    }

    public void setRoomDisplayType(RoomDisplayType roomDisplayType) {
        this.roomDisplayType = roomDisplayType;
    }

    @Override
    public String toString() {
        return "ComponentLoadConfig{" +
                ", mRoomDisplayType=" + roomDisplayType +
                ", mAddList=" + addList +
                ", mRemoveList=" + removeList +
                '}';
    }
}
