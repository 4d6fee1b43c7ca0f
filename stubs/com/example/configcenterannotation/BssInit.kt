// Stand-in for the config centre's annotation (com.example.configcenterannotation.BssInit): marks
// the plug-in entry that starts the config centre.
package com.example.configcenterannotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BssInit
