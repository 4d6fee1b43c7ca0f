package com.duowan.mobile.basemedia.watchlive.template;

public interface Scene<Parma> {

    /**
     * create the container for the param
     */
    AbstractComponentContainer createContainer(Parma param);

    /**
     * Compared by reference with the root's current container class to choose between creating and
     * reloading.
     */
    Class<? extends AbstractComponentContainer> getRootContainerClz(Parma param);

    /**
     * get default scene
     */
    Scene<Parma> getDefaultScene();

}
