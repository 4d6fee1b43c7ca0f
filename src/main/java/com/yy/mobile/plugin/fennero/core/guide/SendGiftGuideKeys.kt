/*
 * Defines the config key constant for the send-gift guide configuration.
 */
package com.yy.mobile.plugin.fennero.core.guide

const val CONFIG_KEY = "sendgift_guid_config"
