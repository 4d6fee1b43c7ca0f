package com.duowan.yylove.graffitikit

import app.log.LogSink
import com.duowan.cydemex.svgaexporter.SvgaExporter

object GraffitiKit {
    /**
     * Configures the exporter's log and temp directory, then registers the loader that graffiti
     * bitmaps are fetched through.
     */
    fun init(log: LogSink? = null, tempDir: String, callback: BitmapLoader) {
        SvgaExporter.init(log, tempDir)
        ResourceProvider.instance.setCallback(callback)
    }

    /** The same set-up as init, under the name the gift panel calls. */
    fun setUp(log: LogSink? = null, tempDir: String, callback: BitmapLoader) = init(log, tempDir, callback)

    /**
     * Only the loader callback is cleared; the exporter setup from init is left as it is.
     */
    fun release() {
        ResourceProvider.instance.clearCallback()
    }
}
