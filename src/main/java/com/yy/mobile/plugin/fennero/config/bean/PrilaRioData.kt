/*
 * Holds one module's switch entry: its id, a status code and a message.
 */
package com.yy.mobile.plugin.fennero.config.bean

import androidx.annotation.Keep

import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
class PrilaRioData(var moduleId: Int, var status: Int, var message: String)
