package com.example.signalandsystemapp.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.network.repository.AuthRepository
import com.example.signalandsystemapp.testing.BackendStub
import com.example.signalandsystemapp.viewmodel.UserViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Register and sign in against the backend stand-in; a wrong password fails with the server's message. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val name = "user${System.nanoTime()}"

    @Before
    fun startBackend() {
        BackendStub.start(app)
    }

    @Test
    fun authRepositoryRegistersAndSignsIn() = runBlocking {
        val repository = AuthRepository()
        assertEquals(name, repository.register(name, "$name@example.com", "secret1").getOrThrow().user?.username)
        repository.logout()
        assertEquals("用户名或密码错误", repository.login("$name@example.com", "wrong").exceptionOrNull()?.message)
        assertFalse(repository.isLoggedIn())
        repository.login("$name@example.com", "secret1").getOrThrow()
        assertTrue(repository.isLoggedIn())
        assertEquals("$name@example.com", repository.getCurrentUser().getOrThrow().email)
    }

    @Test
    fun userViewModelRegistersAndSignsIn() {
        val viewModel = UserViewModel(app)
        viewModel.register(name, "$name@example.com", "secret1", "secret1", "000000")
        BackendStub.waitUntil { viewModel.currentUser.value != null }
        assertEquals(name, viewModel.currentUser.value?.username)

        viewModel.logout()
        BackendStub.waitUntil { viewModel.isLoggedIn.value == false }
        viewModel.login(name, "wrong")
        BackendStub.waitUntil { viewModel.isLoading.value == false }
        assertEquals("用户名或密码错误", viewModel.errorMessage.value)

        viewModel.login(name, "secret1")
        BackendStub.waitUntil { viewModel.isLoggedIn.value == true }
        assertEquals(name, viewModel.currentUser.value?.username)
    }
}
