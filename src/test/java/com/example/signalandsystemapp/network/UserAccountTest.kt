/*
 * Covers accounts at three layers against BackendStub: AuthRepository directly, UserRepository
 * with OkHttp's logging watched, and UserViewModel. The view model's calls run in the background
 * and are awaited through its observable values. Its tests also use separate UserRepository
 * instances built on the same application, which act with the session the view model stored. Each
 * test registers its own user before signing in, changing the nickname or password, and logging
 * out.
 */
package com.example.signalandsystemapp.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.network.repository.AuthRepository
import com.example.signalandsystemapp.repository.UserRepository
import com.example.signalandsystemapp.testing.BackendStub
import com.example.signalandsystemapp.viewmodel.UserViewModel
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accounts against the backend stand-in: register, sign in (a wrong password fails with the server's message, the password stays out of the HTTP log), profile, nickname, password and logout. */
@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so every test gets its own nanoTime-based
     * username.
     */
    private val name = "user${System.nanoTime()}"

    @Before
    fun startBackend() {
        BackendStub.start(app)
    }

    @Test
    fun authRepositoryRegistersAndSignsIn() = runBlocking {
        val repository = AuthRepository()
        assertEquals(name, repository.register(name, "$name@example.com", "secret1").getOrThrow().user?.username)
        // Logging out first means the failing login below starts signed out and the later
        // successful one has to sign in again.
        repository.logout()
        assertEquals("用户名或密码错误", repository.login("$name@example.com", "wrong").exceptionOrNull()?.message)
        // A rejected login must leave no session behind.
        assertFalse(repository.isLoggedIn())
        repository.login("$name@example.com", "secret1").getOrThrow()
        assertTrue(repository.isLoggedIn())
        assertEquals("$name@example.com", repository.getCurrentUser().getOrThrow().email)
    }

    @Test
    fun registeringAndSigningInKeepThePasswordOutOfTheHttpLog() {
        val logged = StringBuilder()
        val okHttpLogger = Logger.getLogger("okhttp3.OkHttpClient")  // where OkHttp's log goes off Android
        val handler = object : Handler() {
            // Every line OkHttp logs goes into logged, for the check after both calls.
            override fun publish(record: LogRecord) { logged.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLogger.addHandler(handler)
        try {
            val repository = UserRepository(app)
            runBlocking { repository.register(name, "$name@example.com", "secret1", "000000").getOrThrow() }
            // Login here uses the username, while AuthRepository above signs in by email.
            runBlocking { repository.login(name, "secret1").getOrThrow() }
        } finally {
            okHttpLogger.removeHandler(handler)
        }
        assertFalse(logged.toString(), "secret1" in logged)
    }

    @Test
    fun userViewModelRegistersAndSignsIn() {
        val viewModel = UserViewModel(app)
        viewModel.register(name, "$name@example.com", "secret1", "secret1", "000000")
        // register returns at once, and the wait ends when the background call has set
        // currentUser.
        BackendStub.waitUntil { viewModel.currentUser.value != null }
        assertEquals(name, viewModel.currentUser.value?.username)

        viewModel.logout()
        // Waiting for logout to finish keeps it from racing the login that follows.
        BackendStub.waitUntil { viewModel.isLoggedIn.value == false }
        viewModel.login(name, "wrong")
        // isLoading turning false marks the end of the failed login, after which errorMessage
        // holds the server's text.
        BackendStub.waitUntil { viewModel.isLoading.value == false }
        assertEquals("用户名或密码错误", viewModel.errorMessage.value)

        viewModel.login(name, "secret1")
        BackendStub.waitUntil { viewModel.isLoggedIn.value == true }
        assertEquals(name, viewModel.currentUser.value?.username)
    }

    @Test
    fun userViewModelShowsProfileChangesPasswordAndLogsOut() {
        val viewModel = UserViewModel(app)
        viewModel.register(name, "$name@example.com", "secret1", "secret1", "000000")
        BackendStub.waitUntil { viewModel.currentUser.value != null }
        // The nickname is changed outside the view model, so getCurrentUserProfile has to load it
        // fresh before currentUser shows it.
        assertEquals("小明", runBlocking { UserRepository(app).updateNickname("小明") }.getOrThrow().nickname)
        viewModel.getCurrentUserProfile()
        BackendStub.waitUntil { viewModel.currentUser.value?.nickname == "小明" }

        viewModel.changePassword("wrong1", "newpass1", "newpass1")
        BackendStub.waitUntil { viewModel.isLoading.value == false }
        // The failed change leaves the old password in force for the next call.
        assertEquals("当前密码错误", viewModel.errorMessage.value)
        viewModel.changePassword("secret1", "newpass1", "newpass1")
        BackendStub.waitUntil { viewModel.successMessage.value == "密码修改成功" }

        viewModel.logout()
        BackendStub.waitUntil { viewModel.successMessage.value == "退出成功" }
        assertEquals(false, viewModel.isLoggedIn.value)
        // After logout no session remains for a new UserRepository to use.
        assertEquals("未登录", runBlocking { UserRepository(app).getUserProfile() }.exceptionOrNull()?.message)
        // The changed password is the one that works now.
        assertTrue(runBlocking { UserRepository(app).login(name, "newpass1") }.isSuccess)
    }
}
