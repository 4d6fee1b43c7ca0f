package com.solvario.giftlib.uiwrapper.lifecycle

/**
 * The parts of the gift panel: the top strips (user card, noble, big head, reward), the gift list
 * and its expire bar, the bottom bar, and the extensions (graffiti, banner, new-user guide, week
 * star).
 */
enum class ModuleName {
    NONE,
    Top_UserInfoCard,
    Top_Noble,
    Top_BigHead,
    Top_Reward,
    Mid_GiftList,
    Mid_GiftExpireBar,
    Bottom,
    Ext_Graffi,
    Ext_Banner,
    Ext_NewGuide,
    Ext_DrareDex
}
