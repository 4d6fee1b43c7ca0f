/*
 * Contract for the behavior router; it adds nothing beyond PrivateChatEvents.
 */
package com.yy.dreamer.privatechat.api

interface PrivateChatBehaviorContract : PrivateChatEvents
