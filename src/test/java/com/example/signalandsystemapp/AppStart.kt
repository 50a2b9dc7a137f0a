/*
 * Drives the whole app once in Robolectric as a scripted run. It starts BackendStub, launches
 * MainActivity, accepts the privacy prompt if shown, and records the first screen. It then
 * registers a fresh user through the register form and signs in with that user. After waiting for
 * the main navigation tab, it records that screen too. Each record draws the window's decor view
 * into a PNG and prints every text found in the semantics tree.
 */
package com.example.signalandsystemapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.testing.BackendStub
import java.io.File
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (see README): runs SignalSystemApplication and MainActivity, as the
 * manifest declares them, in Robolectric, with the backend stand-in on localhost. It saves a PNG of
 * the screen under target/ and prints the visible texts, at the start and again after it signs in a
 * user that it registered on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * The rule is empty because ActivityScenario launches the activity; the rule only finds and
     * acts on the Compose content.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        // The backend is started before the launch, so the first screen never runs without it. Its
        // return value is printed.
        println("Backend stand-in: " + BackendStub.start(ApplicationProvider.getApplicationContext()))
        // use closes the scenario when the block ends, even if a step throws.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            if (composeRule.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) {
                // Tapped only when the prompt was found, because it no longer appears once agreed.
                composeRule.onNodeWithText("同意").performClick()
            }
            show(scenario, "start")

            // The millisecond timestamp gives a new name on every run, so registering never meets
            // a name taken in an earlier run.
            val name = "student${System.currentTimeMillis()}"
            tap("没有账号？立即注册")
            composeRule.onNodeWithText("用户名").performTextInput(name)
            composeRule.onNodeWithText("邮箱").performTextInput("$name@example.com")
            composeRule.onNodeWithText("密码").performTextInput("secret1")
            tap("注册")
            // Waits up to 10 s for the success text before filling in the sign-in form that
            // follows.
            waitForText("注册成功！请登录")
            composeRule.onNodeWithText("用户名").performTextInput(name)
            composeRule.onNodeWithText("密码").performTextInput("secret1")
            tap("登录")
            var tabLabel = ""
            // The tab label is read from the activity's resources so the wait matches the
            // activity's language. onActivity runs its block synchronously, so tabLabel is set
            // before the wait starts.
            scenario.onActivity { tabLabel = it.getString(R.string.knowledge_guide) }
            waitForText(tabLabel)
            show(scenario, "signed-in")
        }
    }

    /**
     * Scrolling first lets taps reach buttons below the visible part of scrolling screens.
     */
    private fun tap(text: String) = composeRule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * waitUntil throws once 10 000 ms pass without the text, so the run fails instead of hanging.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** Saves target/app-NAME.png and prints the screen's visible texts. */
    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        // Waits for idle first so the PNG shows a settled frame rather than one taken
        // mid-recomposition.
        composeRule.waitForIdle()
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        val file = File("target/app-$name.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap matches the decor view's current size; a zero-sized view would make
            // createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 has no effect; use closes the stream.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val texts = mutableListOf<String>()
        // Walks the unmerged tree depth-first, so texts print in tree order and each node's own
        // text appears once.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            // Field contents are added only when non-empty, so blank inputs print no empty lines.
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += it.text }
            node.children.forEach { collect(it) }
        }
        // useUnmergedTree keeps child texts on separate nodes for collect to visit.
        collect(composeRule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("=== Screen '$name' (${file.path}) ===")
        texts.forEach { println("  $it") }
    }
}
