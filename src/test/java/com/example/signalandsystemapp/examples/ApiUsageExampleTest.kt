/*
 * Runs every example flow of ApiUsageExample in order against BackendStub and checks the printed
 * report. The examples write to System.out, so the test redirects it into a buffer and pulls the
 * new note's id out of that buffer between steps. After restoring the stream, it looks for failure
 * words and for each expected line.
 */
package com.example.signalandsystemapp.examples

import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.testing.BackendStub
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The example flows of ApiUsageExample, one after another, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiUsageExampleTest {

    @Before
    fun startBackend() {
        BackendStub.start()
    }

    @Test
    fun exampleFlowsRun() {
        val buffer = ByteArrayOutputStream()
        val stdout = System.out
        // Autoflush with UTF-8 keeps the buffer current and the Chinese text intact for the regex
        // read halfway through.
        System.setOut(PrintStream(buffer, true, "UTF-8"))
        try {
            ApiUsageExample.initializeApiClient(ApplicationProvider.getApplicationContext())
            val example = ApiUsageExample()
            runBlocking {
                // coroutineScope returns only when everything the example launched in it has
                // finished, so each flow completes before the next one starts and registration
                // precedes login.
                coroutineScope { example.healthCheckExample(this) }
                coroutineScope { example.registerExample(this) }
                coroutineScope { example.loginExample(this) }
                coroutineScope { example.getCurrentUserExample(this) }
                coroutineScope { example.createNoteExample(this) }
                // The id that createNoteExample printed feeds the update and delete steps, and the
                // null assertion fails here if nothing was printed.
                val noteId = Regex("笔记ID: (\\S+)").find(buffer.toString("UTF-8"))!!.groupValues[1]
                coroutineScope { example.getNotesExample(this) }
                coroutineScope { example.searchNotesExample(this) }
                coroutineScope { example.updateNoteExample(this, noteId) }
                coroutineScope { example.getNotesStatsExample(this) }
                coroutineScope { example.deleteNoteExample(this, noteId) }
            }
            // Checked before and after logout, giving first the signed-in and then the signed-out
            // status line.
            example.checkLoginStatus()
            example.logoutExample()
            example.checkLoginStatus()
        } finally {
            System.setOut(stdout)
        }
        val output = buffer.toString("UTF-8")
        assertFalse(output, Regex("失败|异常").containsMatchIn(output))
        val expected = listOf("数据库连接正常", "当前用户: testuser", "获取到 1 条笔记，共 1 条", "搜索到 1 条相关笔记",
            "笔记更新成功: 信号与系统学习笔记（已更新）", "- 总笔记数: 1", "删除成功: 笔记删除成功", "当前登录状态: 已登录", "当前登录状态: 未登录")
        // Comparing against the filtered list makes a mismatch show exactly which expected lines
        // were absent.
        assertEquals(expected, expected.filter { it in output })
    }
}
