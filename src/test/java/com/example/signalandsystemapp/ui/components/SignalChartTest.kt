/*
 * Drives SignalChart and drawEnhancedChart under Robolectric with native graphics in three ways. A
 * drag reads back the hover coordinates, a log-scale drawing is checked at one pixel, and the
 * download button is followed through MediaStore to both success and failure. hoverChart finds the
 * chart's plot area from the on-screen positions of its axis labels and the fixed 300 dp canvas
 * height. showChartAndDownload waits for the button to become enabled before clicking, and each
 * download test then waits for the result message before asserting.
 */
package com.example.signalandsystemapp.ui.components

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * Drags across a SignalChart's canvas to the fraction ([xFraction], [yFraction]) of its plot
 * area (0, 0 is the top left) and returns the coordinates the hover row shows before the pointer
 * lifts.
 */
fun ComposeContentTestRule.hoverChart(xLabel: String, yLabel: String, xFraction: Float, yFraction: Float): Pair<Double, Double> {
    val inset = 40f // drawSignalChart's padding in px
    // Semantics positions and sizes are in root pixels, the same space performTouchInput uses.
    val xLabelNode = onNodeWithText(xLabel).fetchSemanticsNode()
    val yLabelLeft = onNodeWithText(yLabel).fetchSemanticsNode().positionInRoot.x
    with(density) {
        // The x label sits 8dp above the bottom of the 300dp canvas, the y label 8dp right of its left.
        val left = yLabelLeft - 8.dp.toPx()
        // The x label is centred horizontally, so the canvas width is twice the distance from the
        // left edge to the label's centre.
        val width = 2 * (xLabelNode.positionInRoot.x + xLabelNode.size.width / 2 - left)
        // The label's bottom plus 8 dp is the canvas bottom, and subtracting the 300 dp height
        // gives the canvas top.
        val top = xLabelNode.positionInRoot.y + xLabelNode.size.height + 8.dp.toPx() - 300.dp.toPx()
        val height = 300.dp.toPx()
        // Fractions are measured within the plot area, which is the canvas less the inset on every
        // side, with y growing downward.
        val target = Offset(left + inset + xFraction * (width - 2 * inset), top + inset + yFraction * (height - 2 * inset))
        // Small steps past the touch slop keep the drag start close to the pointer.
        onRoot().performTouchInput {
            // The press starts 30 px left of the target, and thirty 1 px moves end the pointer
            // exactly on it.
            down(target - Offset(30f, 0f))
            repeat(30) { moveBy(Offset(1f, 0f)) }
        }
    }
    fun shown(label: String) = onNode(hasText("$label: ", substring = true)).fetchSemanticsNode()
        .config[SemanticsProperties.Text].first().text.substringAfter(": ").toDouble()
    // The values are read while the pointer is still down, then the pointer is lifted.
    return (shown(xLabel) to shown(yLabel)).also { onRoot().performTouchInput { up() } }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignalChartTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun showChartAndDownload() {
        composeRule.setContent {
            SignalChart(listOf(0.0, 1.0, 2.0), listOf(-1.0, 3.0, 1.0), title = "Sine", modifier = Modifier.fillMaxWidth())
        }
        val button = composeRule.onNodeWithContentDescription(context.getString(R.string.download_chart))
        // The button stays disabled until the chart's bitmap is drawn off the main thread.
        composeRule.waitUntil(10_000) { SemanticsProperties.Disabled !in button.fetchSemanticsNode().config }
        button.performClick()
    }

    /**
     * Succeeds as soon as any node contains the text, including as part of a longer string.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun dragShowsTheDataCoordinatesUnderThePointer() {
        composeRule.setContent {
            SignalChart(listOf(0.0, 1.0, 2.0), listOf(-1.0, 3.0, 1.0), title = "Sine", modifier = Modifier.fillMaxWidth())
        }
        val (time, signal) = composeRule.hoverChart(
            context.getString(R.string.time_seconds), context.getString(R.string.amplitude), 0.5f, 0.25f
        )
        // Halfway across an x axis from 0 to 2 is t = 1.0.
        assertEquals(1.0, time, 0.03)
        // Given a y axis from −1 to 3, a quarter of the way down from the top is 3 − 0.25·4 = 2.
        assertEquals(2.0, signal, 0.03)
    }

    @Test
    fun enhancedChartOnALogScalePlotsTheMagnitudesOfNegativeValues() {
        // At density 2 the plot area of a 920 x 980 px canvas spans x 120..860 and y 60..860. The
        // magnitudes 100, 10 and 0.01 span four decades, so the middle sample sits 3/4 of the way up.
        val image = ImageBitmap(920, 980)
        // Draws straight into an ImageBitmap through CanvasDrawScope, with no composition, so
        // pixels can be read back.
        CanvasDrawScope().draw(Density(2f), LayoutDirection.Ltr, Canvas(image), Size(920f, 980f)) {
            drawEnhancedChart(listOf(0.0, 1.0, 2.0), listOf(-100.0, 10.0, -0.01), "t", "y", Color.Red, false, true, false)
        }
        // x 490 is the middle of 120..860. In log10, 100, 10 and 0.01 are 2, 1 and −2, so 10 sits
        // (1 + 2)/4 = 3/4 of the way up: y = 860 − 0.75·800 = 260.
        assertEquals(Color.Red.toArgb(), image.asAndroidBitmap().getPixel(490, 260))
    }

    @Test
    fun downloadWritesThePngThroughMediaStoreAndReportsSuccess() {
        val png = ByteArrayOutputStream()
        // The row URI ending in 1 is the one the test expects the first insert to create. Bytes
        // written to it land in png.
        shadowOf(context.contentResolver).registerOutputStreamSupplier(
            Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1")
        ) { png }
        showChartAndDownload()
        waitForText(context.getString(R.string.download_success))

        // single also asserts that exactly one row was inserted.
        val insert = shadowOf(context.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // Every PNG file begins with the byte 0x89 followed by the letters PNG.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.toByteArray().copyOf(4))
    }

    @Test
    fun downloadReportsFailureWhenMediaStoreCreatesNoRow() {
        // A provider that refuses every insert stands where MediaStore would be.
        val refusing = Robolectric.setupContentProvider(RefusingProvider::class.java, MediaStore.AUTHORITY)
        showChartAndDownload()
        waitForText(context.getString(R.string.download_failed))
        // Exactly one insert attempt is made before the failure message appears.
        assertEquals(1, refusing.inserts)
    }

    /**
     * insert returns null and counts each call. Every other operation returns null, zero or true
     * without side effects.
     */
    class RefusingProvider : ContentProvider() {
        var inserts = 0
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null.also { inserts++ }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
