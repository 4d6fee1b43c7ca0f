package com.solvario.gifttab.teamtab

/** The team tab's send button must be updated (its selection or price changed). */
class GiftTeamSendBtnUpdateEvent
