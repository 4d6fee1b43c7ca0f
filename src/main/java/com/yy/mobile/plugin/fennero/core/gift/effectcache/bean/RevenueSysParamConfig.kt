/*
 * Bean of five fields, two integers and three strings, each defaulting to zero or an empty string.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class RevenueSysParamConfig(var mcode: String = "",
                                 var scode: Int = 0,
                                 var value: String = "",
                                 var status: Int = 0,
                                 var extend: String = "")
