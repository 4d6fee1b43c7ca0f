package com.yy.dreamer.plugin.model

import kotlin.reflect.KClass

/**
 * 模块依赖声明注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ModelDependsOn(
    /**
     * 依赖
     */
    val dependencies: Array<KClass<*>> = []
)
