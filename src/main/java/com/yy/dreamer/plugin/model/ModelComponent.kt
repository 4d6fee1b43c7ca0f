package com.yy.dreamer.plugin.model

/**
 * model组件实例声明注解
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ModelComponent(
    /**
     * 描述
     */
    val description: String = ""
)
