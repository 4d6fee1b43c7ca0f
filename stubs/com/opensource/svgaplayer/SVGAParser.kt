// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: reads a movie
// from an address, the assets or a stream on a worker thread and answers on the main thread. It
// reads the SVGA 2 format (a deflated protocol-buffer movie); the SVGA 1 zip format and anything
// else it can't read is reported as an error. With the memory option the parsed movie is kept by
// address until evictOptMemory.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.opensource.svgaplayer.proto.MovieEntity
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.Inflater

class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    companion object {
        private val shared = SVGAParser(null)
        private val memory = ConcurrentHashMap<String, SVGAVideoEntity>()
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())

        fun shareParser(): SVGAParser = shared

        fun evictOptMemory(url: URL?) {
            url?.let { memory.remove(it.toString()) }
        }
    }

    private var context: Context? = context?.applicationContext

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun decodeFromURL(url: URL, callback: ParseCompletion?) = decodeFromURL(url, false, callback)

    fun decodeFromURL(url: URL, optMemory: Boolean, callback: ParseCompletion?) {
        val key = url.toString()
        memory[key]?.takeIf { optMemory }?.let { cached ->
            mainHandler.post { callback?.onComplete(cached) }
            return
        }
        decodeAsync(callback) {
            url.openStream().use { decode(it) }.also { if (optMemory) memory[key] = it }
        }
    }

    fun decodeFromAssets(name: String, callback: ParseCompletion?) {
        val ctx = context
        if (ctx == null) {
            mainHandler.post { callback?.onError() }
            return
        }
        decodeAsync(callback) { ctx.assets.open(name).use { decode(it) } }
    }

    fun parse(url: URL, callback: ParseCompletion?) = decodeFromURL(url, callback)

    fun parse(assetsName: String, callback: ParseCompletion?) = decodeFromAssets(assetsName, callback)

    /**
     * The cache key is ignored here, unlike SVGAPlayer, which uses it as the key of the movie in
     * its cache.
     */
    @Suppress("UNUSED_PARAMETER")
    fun parse(inputStream: InputStream, cacheKey: String, callback: ParseCompletion?, closeInputStream: Boolean) {
        decodeAsync(callback) {
            try {
                decode(inputStream)
            } finally {
                if (closeInputStream) inputStream.close()
            }
        }
    }

    private fun decodeAsync(callback: ParseCompletion?, read: () -> SVGAVideoEntity) {
        executor.execute {
            val entity = try {
                read()
            } catch (e: Exception) {
                null
            }
            mainHandler.post { if (entity != null) callback?.onComplete(entity) else callback?.onError() }
        }
    }

    private fun decode(input: InputStream): SVGAVideoEntity {
        val bytes = input.readBytes()
        if (bytes.size >= 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte()) {
            throw IOException("SVGA 1.x zip movies are not read here")
        }
        return SVGAVideoEntity(MovieEntity.ADAPTER.decode(inflate(bytes)))
    }

    private fun inflate(bytes: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(bytes)
        val out = java.io.ByteArrayOutputStream(bytes.size * 2)
        val buffer = ByteArray(8192)
        while (!inflater.finished()) {
            val n = inflater.inflate(buffer)
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
            out.write(buffer, 0, n)
        }
        inflater.end()
        return out.toByteArray()
    }
}
