// Stand-in for the config centre's annotation (com.example.configcenterannotation.BssConfig): marks
// a config data class with the business code and name of its config.
package com.example.configcenterannotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BssConfig(val bssCode: String = "", val name: String = "")
