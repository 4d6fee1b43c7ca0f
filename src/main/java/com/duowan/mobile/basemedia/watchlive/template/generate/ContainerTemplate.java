package com.duowan.mobile.basemedia.watchlive.template.generate;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.ContainerContract.ContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component2;

public interface ContainerTemplate<T extends Component2> {

    /**
     * debug switch
     */
    boolean enableForDebug();

    /**
     * resource id of the component's container for the given config
     */
    int resourceId(Class<? extends ContainerConfig> clz);

    /**
     * init bundle for current component when created with arguments
     */
    Bundle initBundle(Class<? extends ContainerConfig> clz);

    /**
     * Level of the component under the given config. BaseContainerTemplate falls back to its
     * constructor level when none is registered.
     */
    int initLevel(Class<? extends ContainerConfig> clz);

    /**
     * component instance
     */
    T instance(Bundle arguments);

    /**
     * next component of the container
     */
    T next();
}
