/*
 * Runs the three connection diagnostics against BackendStub, then against a port where nothing
 * listens, and checks each one's success or failure summary. The down case points
 * ApiConfig.BASE_URL at the closed port and drops the cached Retrofit services before the
 * diagnostics run.
 */
package com.example.signalandsystemapp.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.network.client.ApiClient
import com.example.signalandsystemapp.network.test.BackendConnectionTester
import com.example.signalandsystemapp.test.ApiTestHelper
import com.example.signalandsystemapp.testing.BackendStub
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** ConnectionTest, BackendConnectionTester and ApiTestHelper/ApiIntegrationTest report the stand-in up, and a closed port down. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startBackend() {
        BackendStub.start(app)
    }

    /** Runs the three diagnostics; returns ConnectionTest's output, BackendConnectionTester's report and ApiTestHelper's log. */
    private fun runDiagnostics(): List<String> {
        ApiClient.getInstance().reset()  // ConnectionTest initializes the client itself
        val buffer = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(buffer, true, "UTF-8"))
        try {
            ConnectionTest.testConnection(app, CoroutineScope(Dispatchers.IO))
            // testConnection returns before its launched work ends, so stdout stays redirected
            // until one of the two outcome lines has appeared.
            BackendStub.waitUntil { "连接成功" in buffer.toString("UTF-8") || "连接失败" in buffer.toString("UTF-8") }
        } finally {
            System.setOut(stdout)
        }
        val report = runBlocking { BackendConnectionTester.runFullTest(app, "admin", "admin123") }  // the stand-in's administrator
        ApiTestHelper.runFullIntegrationTest(app)
        // ShadowLog holds what Robolectric caught from android.util.Log, and joinToString puts the
        // messages into one string for the containment checks.
        return listOf(buffer.toString("UTF-8"), report, ShadowLog.getLogsForTag("ApiTestHelper").joinToString { it.msg })
    }

    @Test
    fun reportSuccessAgainstTheStandIn() {
        val (connection, report, integration) = runDiagnostics()
        assertTrue(connection, "✅ 连接成功!" in connection)
        assertTrue(report, "测试结果: 3/3 通过" in report)
        assertTrue(integration, "总体状态: ✅ 成功" in integration && "3/3 项测试通过" in integration)
    }

    @Test
    fun reportFailureWhenTheBackendIsDown() {
        // ServerSocket(0) takes a free port and use closes it again, so connections there are
        // refused.
        ApiConfig.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        // Services built earlier keep the old base URL, and clearing them makes the next calls go
        // to the closed port.
        RetrofitClient.clearServices()
        val (connection, report, integration) = runDiagnostics()
        assertTrue(connection, "❌ 连接失败!" in connection)
        // Each of the three checks counts as failed, hence 0/3.
        assertTrue(report, "测试结果: 0/3 通过" in report)
        assertTrue(integration, "总体状态: ❌ 失败" in integration && "0/3 项测试通过" in integration)
    }
}
