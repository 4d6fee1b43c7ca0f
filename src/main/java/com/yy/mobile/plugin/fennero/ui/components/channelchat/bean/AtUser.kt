/*
 * Parcelable user id and name; @Parcelize generates the parcel code.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelchat.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AtUser(val uid: Long, val name: String) : Parcelable
