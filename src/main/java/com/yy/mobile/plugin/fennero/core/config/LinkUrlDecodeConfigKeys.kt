/*
 * Holds a private key string for the link URL decode config.
 */
package com.yy.mobile.plugin.fennero.core.config

object LinkUrlDecodeConfigKeys {

    private const val CONFIG_KEY = "andorid_link_url_decode"
}
