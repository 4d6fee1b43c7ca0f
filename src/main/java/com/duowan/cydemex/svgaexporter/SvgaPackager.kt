/*
 * Packages a MovieEntity into an .svga archive. exportSvga converts the movie to JSON, writes it
 * as movie.spec in the output directory, then zips that spec together with the given image file
 * paths into a new file named after the current time in milliseconds. The returned path points at
 * the zip. The output directory must already exist, because File.createNewFile throws when the
 * parent is missing.
 */
package com.duowan.cydemex.svgaexporter

import app.file.ZipUtils
import app.svga.upload.movieToJson
import com.opensource.svgaplayer.proto.MovieEntity
import java.io.File

class SvgaPackager(private val movieEntity: MovieEntity, private val imageFiles: List<String>) {

    private val movieSpecName = "movie.spec"

    private fun toJsonString(): String {
        return movieToJson(movieEntity).toString()
    }

    // create movie.spec file
    private fun writeMovieSpec(json: String, outPath: String): File {
        val movieSpec: File = File(outPath, movieSpecName)

        if (!movieSpec.exists()) {
            movieSpec.createNewFile()
        }

        // writeText replaces any earlier content, so a movie.spec left from a previous export is
        // overwritten rather than appended to.
        movieSpec.writeText(json)
        return movieSpec
    }

    /**
     * export svga file to [outDir], and return file path
     */
    fun exportSvga(outDir: String): String {
        val specContent = toJsonString()
        val movieSpecFile = writeMovieSpec(specContent, outDir)

        val filesNeedZip = mutableListOf<String>()
        // The spec path goes into the zip list first, followed by the image paths in the order
        // given.
        filesNeedZip.add(movieSpecFile.path)
        filesNeedZip.addAll(imageFiles)
        val outputFile = "$outDir/${System.currentTimeMillis()}.svga"

        File(outputFile).createNewFile()
        ZipUtils.zip(filesNeedZip.toTypedArray(), outputFile)

        return outputFile
    }

}
