/*
 * Lists the tabs of the gift panel. Each tab pairs a GiftType with a position index, a default
 * position and a report id. index and defaultIndex start equal, running 0 to 13 in declaration
 * order. Both are var, so a reassignment changes the value for every user of the enum.
 */
package com.solvario.giftlib.core.bean

/**
 * 送礼图标对应的类型
 * @param type 对应GiftType
 * @param index 位置索引
 * @param defaultIndex 默认显示的位置
 * @param reportId 上报的id
 */
enum class GiftTabEnum(val type: GiftType, var index: Int, var defaultIndex: Int, val reportId: Int) {

    Gift(
        GiftType.GIFT, // 礼物
        index = 0,
        defaultIndex = 0,
        reportId = 0
    ),
    CARD(
        GiftType.CARD,
        index = 1,
        defaultIndex = 1,
        reportId = 5
    ),
    Graffiti(
        GiftType.GIFT, // 涂鸦
        index = 2,
        defaultIndex = 2,
        reportId = 3
    ),
    Seal(
        GiftType.GIFT, // 封印
        index = 3,
        defaultIndex = 3,
        reportId = 2
    ),
    /**
     * Package and PackageCard share GiftType.PACKAGE and reportId 1, so the report id alone does
     * not tell them apart.
     */
    Package(
        type = GiftType.PACKAGE,
        index = 4,
        defaultIndex = 4,
        reportId = 1
    ),
    PackageCard(
        type = GiftType.PACKAGE,
        index = 5,
        defaultIndex = 5,
        reportId = 1
    ),
    Union(
        type = GiftType.UNION, // 全民送
        index = 6,
        defaultIndex = 6,
        reportId = 4
    ),
    Confession(
        GiftType.GIFT,
        index = 7,
        defaultIndex = 7,
        reportId = 6
    ),
    Honor(
        GiftType.GIFT,
        index = 8,
        defaultIndex = 8,
        reportId = 7
    ),
    /**
     * Shares reportId 0 with Gift.
     */
    DAMUGAME(
        GiftType.DAMUGAME,
        index = 9,
        defaultIndex = 9,
        reportId = 0
    ),
    /**
     * Uses GiftType.CARD like CARD, and many tabs use GiftType.GIFT, so the type does not identify
     * a tab on its own.
     */
    Team(
        GiftType.CARD,  // 战队内部标签页
        index = 10,
        defaultIndex = 10,
        reportId = 8
    ),
    Relation(
        GiftType.GIFT,
        index = 11,
        defaultIndex = 11,
        reportId = 9
    ),
    /**
     * The custom-gift and tieba tabs (GiftCustomPageFragment, GiftTieBaPageFragment) follow the
     * tabs above in index and report id.
     */
    CUSTOM(
        GiftType.GIFT,
        index = 12,
        defaultIndex = 12,
        reportId = 10
    ),
    TIEBA(
        GiftType.GIFT,
        index = 13,
        defaultIndex = 13,
        reportId = 11
    )

}
