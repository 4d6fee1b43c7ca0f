/*
 * Data holder pairing an id and a nullable ACTION type with a file path.
 */
package com.yy.mobile.plugin.fennero.core.tts.action

data class ActionParam(var id:String, var type:ACTION?, var filePath:String)
