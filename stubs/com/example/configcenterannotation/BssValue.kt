// Stand-in for the config centre's annotation (com.example.configcenterannotation.BssValue): marks
// the member that takes one value (key) of a config property.
package com.example.configcenterannotation

@Retention(AnnotationRetention.RUNTIME)
annotation class BssValue(val key: String = "", val property: String = "")
