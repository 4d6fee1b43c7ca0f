package com.yy.mobile.plugin.fennero.ui.money.event

/**
 * 充值成功后刷新充值面板的信息（余额、档位）
 */
class InfoRefreshEvent
