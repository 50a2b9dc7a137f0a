/*
 * Tests the problem-solving screen and KotlinSignalSolver on its own. The screen tests type a
 * problem, submit it and wait for its first step, covering both routes. Problems the enhanced
 * solver does not claim are answered by KotlinSignalSolver with a plot, while problems containing
 * its keywords come back as steps only. The solver tests check three things: routing by whole
 * words, the usual exponent notation, and, with native graphics, that plotted curves sit where the
 * axis labels say. The plot checks rely on the axes crossing at (400, 300) with 75 px per unit, so
 * a value v appears at y = 300 − 75·v.
 */
package com.example.signalandsystemapp.ui.screens

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.signalandsystemapp.solver.KotlinSignalSolver
import com.example.signalandsystemapp.solvers.EnhancedSolverFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class SignalSolutionScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * Replaces the text instead of appending to it, so a second problem does not extend the first.
     */
    private fun solve(problem: String, firstStep: String) {
        composeRule.onNode(hasSetTextAction()).performTextReplacement(problem)
        composeRule.onNodeWithText("开始解答").performClick()
        // The answer arrives asynchronously, so the helper polls for up to 10 s for the expected
        // first step instead of asserting straight after the click.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(firstStep).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun twoProblemsAreAnsweredWithStepsAndThePlotTheSolverDraws() {
        composeRule.setContent { SignalSolutionScreen() }

        // No keyword of the enhanced solver: the Kotlin solver answers and draws one plot.
        solve("一阶系统的阶跃响应", "步骤1: 分析系统阶跃响应")
        composeRule.onNodeWithText("解题步骤（共 12 步）").assertExists()
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("图表 1/1", substring = true))
        // Scrolls back to the top so the input field and button are in view for the next problem.
        composeRule.onNode(hasScrollToNodeAction()).performScrollToIndex(0)

        // "sin" goes to the enhanced solver, whose placeholder images are dropped: steps, no plot.
        solve("求 sin(t) 的频谱", "**增强版Python解题器解析成功**")
        composeRule.onNodeWithText("解题步骤（共 17 步）").assertExists()
        // performScrollToNode throws when no node matches, so this expected failure shows that no
        // chart label exists at all.
        assertThrows(AssertionError::class.java) {
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("图表 1/", substring = true))
        }
    }

    @Test
    fun blankProblemCannotBeSubmitted() {
        composeRule.setContent { SignalSolutionScreen() }
        composeRule.onNode(hasSetTextAction()).performTextInput("   ")
        // Whitespace-only input leaves the button disabled, so nothing is solved.
        composeRule.onNodeWithText("开始解答").assertIsNotEnabled()
        composeRule.onNodeWithText("解题步骤", substring = true).assertDoesNotExist()
    }

    @Test
    fun kotlinSolverRoutesByWholeWordsAndReadsTheUsualExponentNotation() {
        val solver = KotlinSignalSolver()
        fun steps(problem: String) = solver.solveProblem(problem).steps

        // "using" holds "sin", "explain" "exp" and "after" "ft": no sine, exponential or Fourier problem.
        // The screen asks the enhanced solver first, which hands this one to the Kotlin solver.
        val impulse = runBlocking {
            EnhancedSolverFactory.createSolver(solver).solveProblem("Find the impulse response using the Laplace transform")
        }.solutionSteps
        assertEquals("步骤1: 分析系统冲激响应", impulse.first())
        // ζ = 0.3, ωn = 2: ts ≈ 3/(ζωn) = 5 s by the 5% criterion.
        assertTrue(impulse.toString(), "• 调节时间(5%): 约5s" in impulse)
        assertEquals("步骤1: 分析系统阶跃响应", steps("Explain the step response after the input is applied").first())
        // "2sin(100t)" contains "sin" as a whole word, so it goes to the sine parser.
        assertEquals("步骤1: 解析正弦波参数", steps("x(t) = 2sin(100t)").first())
        assertEquals("步骤1: 解析傅里叶变换问题", steps("求矩形脉冲的FT").first())
        // e^(-2t) gives τ = 1/2 = 0.5 s, read from the usual exponent notation.
        assertTrue("时间常数 τ = 0.5s" in steps("x(t) = e^(-2t)u(t)"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun kotlinSolverPlotsLieOnTheirLabelledAxes() {
        val solver = KotlinSignalSolver()
        fun plot(problem: String) = solver.solveProblem(problem).plotBitmap!!
        // The highest pixel of the curve's colour, as (x, y).
        fun peak(bitmap: Bitmap, color: Int): Pair<Int, Int> {
            // Scans row by row from the top, so the first exact colour match is the curve's
            // highest pixel; edge pixels with blended colours never match.
            for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) if (bitmap.getPixel(x, y) == color) return x to y
            error("no curve")
        }

        // Axes cross at (400, 300) with a labelled unit every 75 px; the sine's ticks are amplitude/3 apart.
        assertEquals(75.0, peak(plot("50hz 正弦波"), Color.BLUE).second.toDouble(), 3.0)
        assertEquals(300 - 1.343 * 75, peak(plot("冲激响应"), Color.CYAN).second.toDouble(), 3.0)
        assertEquals(300 - 0.993 * 75, peak(plot("阶跃响应"), Color.parseColor("#FF6600")).second.toDouble(), 3.0)
        // e^-t peaks at 1 when t = 0, so y = 300 − 75 = 225.
        assertEquals(300 - 1.0 * 75, peak(plot("e^-t"), Color.RED).second.toDouble(), 3.0)
        // rect(t) * e^(-t)u(t) peaks at t = 1/2 (x = 467 on its -3..3 s span) with 1 - e^-1.
        val (peakX, peakY) = peak(plot("卷积"), Color.MAGENTA)
        assertEquals(467.0, peakX.toDouble(), 12.0)
        // 1 − e^-1 ≈ 0.632, so y ≈ 300 − 47.4 = 252.6, within 3 px.
        assertEquals(300 - 0.632 * 75, peakY.toDouble(), 3.0)
        // Inside the sinc's main lobe, between the stroked curve and its axis, stays unpainted.
        assertNotEquals(Color.GREEN, plot("傅里叶变换").getPixel(420, 425))
    }
}
