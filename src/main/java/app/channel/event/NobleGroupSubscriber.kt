/*
 * Module contract for adding and removing a channel group subscription.
 */
package app.channel.event

import base.BaseModule

interface NobleGroupSubscriber : BaseModule {
    fun subscribeGroupAndAppId()
    fun unSubscribeGroupAndAppId()
}
