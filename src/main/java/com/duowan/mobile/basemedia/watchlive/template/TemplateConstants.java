/*
 * Defines a shared integer constant that identifies one template type.
 */
package com.duowan.mobile.basemedia.watchlive.template;

public interface TemplateConstants {


    /**
     * 中台模板之前的互动视图模板
     */
    int OLD_TEMPLATE = 1000;


}
