/*
 * Walks one freshly registered user's notes through NotesRepository: create two, then list,
 * search, update, fetch, read the stats and delete. signIn registers rather than logs in, relying
 * on registration leaving the user signed in for the calls that follow.
 */
package com.example.signalandsystemapp.network

import com.example.signalandsystemapp.network.repository.AuthRepository
import com.example.signalandsystemapp.network.repository.NotesRepository
import com.example.signalandsystemapp.testing.BackendStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notes through NotesRepository against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotesRepositoryTest {

    @Before
    fun startBackend() {
        BackendStub.start()
    }

    private fun signIn() = runBlocking {
        // nanoTime keeps the name unique, so registration never meets an existing account and the
        // counts start at zero.
        val name = "notes${System.nanoTime()}"
        AuthRepository().register(name, "$name@example.com", "secret1").getOrThrow()
    }

    @Test
    fun createListSearchUpdateDeleteAndStats() = runBlocking {
        signIn()
        val notes = NotesRepository()
        val fourier = notes.createNote("傅里叶变换", "连续时间").getOrThrow()
        val laplace = notes.createNote("拉普拉斯变换", "s域").getOrThrow()
        assertEquals(2, notes.getNotes().getOrThrow().total)
        assertEquals(listOf(fourier.id), notes.searchNotes("傅里叶").getOrThrow().data.map { it.id })
        assertEquals("卷积", notes.updateNote(laplace.id, title = "卷积").getOrThrow().title)
        // Updating only the title leaves the content as created.
        assertEquals("s域", notes.getNoteById(laplace.id).getOrThrow().content)

        val stats = notes.getNotesStats().getOrThrow()
        // The contents are 4 and 2 characters long, so 6 in total and an average of 6 / 2 = 3.
        assertEquals(listOf(2, 6, 3), listOf(stats.totalNotes, stats.totalCharacters, stats.averageCharacters))
        // The note just renamed is the most recent, so it heads latestNotes.
        assertEquals("卷积", stats.latestNotes.first().title)

        notes.deleteNote(fourier.id).getOrThrow()
        // The first note is already gone, so only one of the two ids is deleted.
        assertEquals(1, notes.deleteMultipleNotes(listOf(fourier.id, laplace.id)).getOrThrow().deletedCount)
        assertEquals(0, notes.getNotes().getOrThrow().total)
    }
}
