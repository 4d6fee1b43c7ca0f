package com.yy.mobile.plugin.fennero.core.lantaren.eventargs

/**
 * 打开技能房的排麦列表
 */
class RoomShowSkillWaitListEvent
