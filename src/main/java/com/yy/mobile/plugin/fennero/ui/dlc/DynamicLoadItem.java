/*
 * Describes one request for a DynamicLoadComponent: a child to place into one of its containers
 * or, in remove lists, the container to clear. The child is either a ready Component or a
 * component class whose annotated factory builds one. The parent class must equal the receiving
 * container's runtime class for the item to be handled. Equality and hashing cover every field
 * except lazy.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;

public class DynamicLoadItem  {
    /**
     * 要添加的组件
     * 只有用传入组件的构造函数添加时才有值 否则此处值会为空
     *
     * @see #getChildComponentClass()
     */
    @Nullable
    private Component component;

    /**
     * 要加载的组件类 通过其使用{@link NewFragment}或{@link NewChildFragment}注解的方法创建组件
     */
    @Nullable
    private Class<? extends Component> childComponentClass;

    /**
     * 要添加的在哪个容器
     */
    @NonNull
    private Class<? extends DynamicLoadComponent> parentComponentClass;

    /**
     * 要添加到的容器id
     */
    @IdRes
    private int containerId;

    /**
     * 是否是替换的方式
     */
    private boolean replace;

    /**
     * 默认是覆盖
     */
    private boolean override = true;

    /**
     * 默认不延时加载
     */
    private boolean lazy = false;

    /**
     * Ready-component form with lazy false and override true.
     */
    public DynamicLoadItem(@Nullable Component component, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace) {
        this(component, parentComponentClass, containerId, replace, false, true);
    }

    public DynamicLoadItem(@Nullable Component component, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace, boolean lazy) {
        this(component, parentComponentClass, containerId, replace, lazy, true);
    }

    public DynamicLoadItem(@Nullable Component component, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace, boolean lazy, boolean override) {
        this.component = component;
        this.parentComponentClass = parentComponentClass;
        this.containerId = containerId;
        this.replace = replace;
        this.lazy = lazy;
        this.override = override;
    }

    /**
     * Class form. Unlike the ready-component form, this four-argument version defaults lazy to
     * true, so the add stream filters such an item out.
     */
    public DynamicLoadItem(@NonNull Class<? extends Component> childComponentClass, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace) {
        this(childComponentClass, parentComponentClass, containerId, replace, true);
    }

    public DynamicLoadItem(@NonNull Class<? extends Component> childComponentClass, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace, boolean lazy) {
        this(childComponentClass, parentComponentClass, containerId, replace, lazy, true);
    }

    /**
     * Each constructor family sets only its own source, leaving the other one null.
     */
    public DynamicLoadItem(@NonNull Class<? extends Component> childComponentClass, @NonNull Class<? extends DynamicLoadComponent> parentComponentClass, int containerId, boolean replace, boolean lazy, boolean override) {
        this.childComponentClass = childComponentClass;
        this.parentComponentClass = parentComponentClass;
        this.containerId = containerId;
        this.replace = replace;
        this.lazy = lazy;
        this.override = override;
    }

    @Nullable
    public Class<? extends Component> getChildComponentClass() {
        return childComponentClass;
    }

    public int getContainerId() {
        return containerId;
    }

    @NonNull
    public Class<? extends DynamicLoadComponent> getParentComponentClass() {
        return parentComponentClass;
    }

    public boolean isLazy() {
        return lazy;
    }

    public boolean isOverride() {
        return override;
    }

    public boolean isReplace() {
        return replace;
    }

    /**
     * After clearing, an item built with a component and no class loads nothing in either stream,
     * since both load branches check for null.
     */
    public void clearComponent() {
        this.component = null;
    }

    /**
     * Setting a class on an item built with a ready component makes the loaders act on both
     * sources.
     */
    public void setChildComponentClass(@NonNull Class<? extends Component> childComponentClass) {
        this.childComponentClass = childComponentClass;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public void setParentComponentClass(@NonNull Class<? extends DynamicLoadComponent> parentComponentClass) {
        this.parentComponentClass = parentComponentClass;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DynamicLoadItem item = (DynamicLoadItem) o;

        if (replace != item.replace) return false;
        if (override != item.override) return false;
        if (containerId != item.containerId) return false;
        // childComponentClass and component are compared with null treated as a value. lazy is
        // not compared.
        if (childComponentClass != null ? !childComponentClass.equals(item.childComponentClass) : item.childComponentClass != null)
            return false;
        // The parent class is dereferenced without a null check, so equals needs it to be
        // non-null, just as hashCode does.
        if (!parentComponentClass.equals(item.parentComponentClass))
            return false;
        return component != null ? component.equals(item.component) : item.component == null;
    }

    @Nullable
    public Component getComponent() {
        return component;
    }

    @Override
    public int hashCode() {
        int result;
        result = parentComponentClass.hashCode();//不能为null
        result = 31 * result + (childComponentClass != null ? childComponentClass.hashCode() : 0);
        result = 31 * result + (component != null ? component.hashCode() : 0);
        result = 31 * result + containerId;
        // lazy is left out of the hash as well, so items that differ only in lazy are equal and
        // hash alike. Each flag contributes 1 when true and 2 when false.
        result = 31 * result + (replace ? 1 : 2);
        result = 31 * result + (override ? 1 : 2);
        return result;
    }

    @Override
    public String toString() {
        // The leading newline puts each item on its own line when a list of items is logged.
        return "\n DynamicLoadItem{" +
                "childComponentClass=" + childComponentClass +
                ", parentComponentClass=" + parentComponentClass +
                ", replace=" + replace +
                ", isOverride=" + override +
                ", isLazy=" + lazy +
                ", component=" + component +
                ", containerId=" + containerId +
                '}';
    }
}
