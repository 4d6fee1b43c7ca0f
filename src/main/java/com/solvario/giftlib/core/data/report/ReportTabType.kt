package com.solvario.giftlib.core.data.report

/** The gift panel tab a gift-list report is about. */
enum class ReportTabType {
    Gift,
    Package,
    GiftQuan,
    SkillCard,
    Union
}
