package com.solvario.gifttab.teamtab

/** Something on the gift panel's team tab changed; the gift tab component handles it. */
class TeamTabEvent
