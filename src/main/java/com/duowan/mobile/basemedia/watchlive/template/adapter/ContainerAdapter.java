/*
 * Contract for turning a TemplateParam into the param type a template needs, picking or building
 * that template's AbstractComponentContainer, and answering two flags that callers query; KEY,
 * DEFAULT and LIANMAI are shared string constants.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import androidx.annotation.NonNull;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;

/**
 * 将traffic的不同模板参数转化为对应模板所需要数据,并进行变换
 */
public interface ContainerAdapter<T extends ChannelParamDelegate> {

    String KEY = "functionName";
    String DEFAULT = "default";
    String LIANMAI = "lianmai";

    /**
     * param转化
     */
    @NonNull
    ChannelParamDelegate convertParam(TemplateParam param);

    /**
     * 根据根据不同的param参数创建不同的视图模板
     */
    AbstractComponentContainer createContainer(T param);

    /**
     * Returns only the class; TemplateAdapter.createContainer instantiates it.
     */
    Class<? extends AbstractComponentContainer> getContainerClz(T param);

    boolean isSessMicTuoren();

    boolean unShowPrivateChatView();

}
