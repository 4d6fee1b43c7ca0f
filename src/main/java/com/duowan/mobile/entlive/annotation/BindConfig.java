package com.duowan.mobile.entlive.annotation;

import app.module.ModuleTag;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为类绑定其所属组件
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface BindConfig {
    /**
     * 属于哪个组件
     */
    Class<? extends ModuleTag> value();
}
