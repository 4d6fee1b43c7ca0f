/*
 * Declares a concrete class for PrivateChatTipsProvider, which is imported under the alias
 * PrivateChatTips.
 */
package com.yy.dreamer.privatechat

import com.yy.dreamer.privatechat.core.PrivateChatTipsProvider as PrivateChatTips

class PrivateChatTipsImpl : PrivateChatTips
