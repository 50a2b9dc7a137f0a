package com.example.signalandsystemapp.data.database

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** getDatabase() opens the Room database, whose cache table can be written and read. */
@RunWith(RobolectricTestRunner::class)
class SignalSystemDatabaseTest {

    @After
    fun close() {
        SignalSystemDatabase.clearInstance()
    }

    @Test
    fun cacheTableIsWrittenAndRead() {
        val db = SignalSystemDatabase.getDatabase(ApplicationProvider.getApplicationContext()).openHelper.writableDatabase
        db.execSQL("INSERT INTO `cache` (`key`, `value`, `timestamp`) VALUES (?, ?, ?)", arrayOf<Any>("fourier", "X(jω)", 1L))
        db.query("SELECT `value` FROM `cache` WHERE `key` = ?", arrayOf<Any>("fourier")).use { cursor ->
            cursor.moveToFirst()
            assertEquals("X(jω)", cursor.getString(0))
        }
    }
}
