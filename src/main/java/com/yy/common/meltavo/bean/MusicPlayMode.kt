package com.yy.common.meltavo.bean

/** How the background music moves on: random, list loop or single loop (the ordinal is stored). */
enum class MusicPlayMode {
    RANDOM,
    CIRCLE,
    SINGLE
}
