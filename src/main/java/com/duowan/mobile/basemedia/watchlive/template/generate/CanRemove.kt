package com.duowan.mobile.basemedia.watchlive.template.generate

/**
 * Marks a component class that ComponentFactory.filterCanRemove drops from every config's list.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class CanRemove
