/*
 * Runs generateSvga2 with a GraffitiController stub and an uploader lambda that records each
 * MovieData and answers with a fixed UploadResult. Three icons must produce one uploaded movie
 * whose view box takes the width and height arguments, with one sprite per icon. An empty icon
 * list must fail without calling the uploader.
 */
package com.duowan.yylove.graffitikit

import android.graphics.Bitmap
import app.animation.ShakeAnimationStrategy
import app.svga.upload.IconInfo
import app.svga.upload.MovieData
import app.svga.upload.UploadResult
import com.duowan.cydemex.graffitikit.draw.GraffitiController
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class GraffitiDrawControllerTest {

    /**
     * Every call on this stub returns null.
     */
    private val drawView = TestRegistry.answering(GraffitiController::class.java) { _, _ -> null }
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private val uploaded = mutableListOf<MovieData>()
    private val uploader: (MovieData) -> Observable<UploadResult> = {
        uploaded += it
        Observable.just(UploadResult("{\"url\":\"done\"}"))
    }

    /**
     * Each icon uses id 7 and an 8x8 bitmap; only the x position differs between them, and y is
     * always 0.
     */
    private fun icon(x: Float) = IconInfo(7L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), x, 0f)

    @Test
    fun drawnIconsBecomeOneSpriteEachAndTheMovieGoesToTheUploader() {
        // blockingFirst waits for the first emission, so the movie has been uploaded before the
        // assertions run.
        val result = GraffitiDrawController(drawView).generateSvga2(
            uploader, 300, 200, mutableListOf(icon(0f), icon(20f), icon(40f)),
            ShakeAnimationStrategy(), "http://localhost/icons/heart.png"
        ).blockingFirst()

        assertEquals("{\"url\":\"done\"}", result.json)
        val movie = uploaded.single()
        assertEquals(300f, movie.params.viewBoxWidth, 0f)
        assertEquals(200f, movie.params.viewBoxHeight, 0f)
        assertEquals(3, movie.sprites.size)
        // Each sprite's imageKey must be "heart", matching the icon URL's file name, and it must
        // have one frame per movie frame.
        assertTrue(movie.sprites.all { it.imageKey == "heart" && it.frames.size == movie.params.frames })
    }

    @Test
    fun anEmptyBoardFailsWithoutUploading() {
        // test() subscribes a TestObserver, and errors().single() requires exactly one error.
        val error = GraffitiDrawController(drawView).generateSvga2(
            uploader, 300, 200, mutableListOf(), ShakeAnimationStrategy(), "http://localhost/icons/heart.png"
        ).test().errors().single()

        // The message is compared exactly, including its trailing space.
        assertEquals("elements is null or empty ", error.message)
        assertTrue(uploaded.isEmpty())
    }
}
