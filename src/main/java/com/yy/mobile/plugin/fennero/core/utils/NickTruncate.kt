package com.yy.mobile.plugin.fennero.core.utils

import com.yy.peiwan.util.EmojiReader

/** Nicknames shown in gift banners, tips and public-screen gift messages keep this many characters. */
private const val NICK_MAX_LENGTH = 6

/** The first maxLength characters of text (an emoji counts as one), with "..." when it was longer. */
fun truncate(text: String, maxLength: Int): String = EmojiReader.truncate(text, maxLength)

/** This nickname cut to the length gift banners and tips show. */
fun String.truncate(): String = truncate(this, NICK_MAX_LENGTH)
