/*
 * Declares ChannelConstants as an empty class with no members.
 */
package com.yy.mobile.plugin.fennero.core.room

class ChannelConstants
