/*
 * Factory passed to GiftUserCardViewFactory.register to build a non-null UserCardView.
 */
package com.yy.mobile.plugin.fennero.core.api

interface UserCardViewCreator {
    fun create(): UserCardView
}
