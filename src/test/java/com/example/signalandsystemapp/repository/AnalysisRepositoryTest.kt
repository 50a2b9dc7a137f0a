/*
 * Submits a signal for analysis through AnalysisRepository as a freshly registered user. It then
 * reads the history, fetches the result, deletes it and sees a later fetch fail. Without
 * registration, the server's refusal message comes back as the failure.
 */
package com.example.signalandsystemapp.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.testing.BackendStub
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Server-side analysis through AnalysisRepository, which sends the stored token. */
@RunWith(RobolectricTestRunner::class)
class AnalysisRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * 20 samples of a 5-cycle sine, which is one second at the 20 Hz rate sent as samplingRate.
     */
    private val signal = List(20) { sin(2 * Math.PI * 5 * it / 20) }

    @Before
    fun startBackend() {
        BackendStub.start(app)
    }

    @Test
    fun submitHistoryGetAndDelete() = runBlocking {
        val name = "analysis${System.nanoTime()}"
        // UserRepository stores the token that AnalysisRepository sends afterwards.
        UserRepository(app).register(name, "$name@example.com", "secret1", "000000").getOrThrow()
        val analyses = AnalysisRepository(app)
        val submitted = analyses.analyzeSignal("continuous", "fourier", mapOf("samplingRate" to 20.0), signal).getOrThrow()
        assertTrue(submitted.resultData!!.magnitude!!.isNotEmpty())

        val analysisId = submitted.analysisId!!
        // A new user's history holds only this analysis.
        assertEquals(listOf(analysisId), analyses.getAnalysisHistory().getOrThrow().map { it.analysisId })
        // The fetched result must carry the submitted samples unchanged as its outputSignal.
        assertEquals(signal, analyses.getAnalysisResult(analysisId).getOrThrow().outputSignal)
        assertTrue(analyses.deleteAnalysis(analysisId).isSuccess)
        assertTrue(analyses.getAnalysisResult(analysisId).isFailure)
    }

    @Test
    fun withoutSignInTheServerRefuses() = runBlocking {
        // No one registers in this test, so the request goes out without a valid session.
        val result = AnalysisRepository(app).analyzeSignal("continuous", "fourier", emptyMap(), signal)
        assertEquals("登录已过期，请重新登录", result.exceptionOrNull()?.message)
    }
}
