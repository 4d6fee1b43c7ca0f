/*
 * Base for the template adapters: subclasses supply decorateParam and getContainerClz, while the
 * final convertParam and createContainer wrap them with a null fallback and reflective
 * construction. It also gives default answers for the two flags.
 */
package com.duowan.mobile.basemedia.watchlive.template.adapter;

import androidx.annotation.NonNull;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate;
import com.duowan.mobile.basemedia.watchlive.template.TemplateParam;

public abstract class TemplateAdapter<T extends ChannelParamDelegate> implements ContainerAdapter<T> {

    public final AbstractComponentContainer createContainer(final T param) {
        Class<? extends AbstractComponentContainer> clz = getContainerClz(param);
        AbstractComponentContainer componentContainer = null;
        try {
            // newInstance needs an accessible no-argument constructor. On InstantiationException
            // or IllegalAccessException the trace is printed and null is returned, so callers must
            // handle a null container.
            componentContainer = clz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return componentContainer;
    }


    /**
     * 将params按各个模板的需求转化成不同的param子类给装载视图的容器使用
     */
    protected abstract T decorateParam(TemplateParam param);

    @NonNull
    @Override
    public final ChannelParamDelegate convertParam(TemplateParam param) {

        T t = decorateParam(param);
        // A subclass that returns null still yields a non-null result, as @NonNull promises, by
        // wrapping the raw param.
        if ( null == t ) {
            return new ChannelParamDelegate(param);
        } else {
            return t;
        }

    }
    /**
     * Default is true. LantaRenAdapter overrides it to false.
     */
    @Override
    public boolean isSessMicTuoren(){
        return true;
    }

    @Override
    public boolean unShowPrivateChatView() {
        return false;
    }

}
