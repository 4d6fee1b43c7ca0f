package com.yy.mobile.plugin.fennero.core.media

import java.io.IOException

/**
 * Thrown when an IM-AUD download exceeds maxEntryBytes; catchable as IOException.
 */
class ImAudDownloadTooLargeException : IOException("IM-AUD download exceeds size limit")
