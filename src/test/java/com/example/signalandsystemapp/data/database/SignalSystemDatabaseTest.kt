/*
 * Works on the cache table with raw SQL through the handle Room opens, first on a fresh install
 * and then over a file built by hand as version 1. After each test the singleton is cleared so the
 * next getDatabase call opens the file anew. The upgrade test relies on this, because it must
 * write its file before any instance exists.
 */
package com.example.signalandsystemapp.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** getDatabase() opens the Room database, whose cache table can be written and read, and keeps a version-1 install's rows. */
@RunWith(RobolectricTestRunner::class)
class SignalSystemDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @After
    fun close() {
        SignalSystemDatabase.clearInstance()
    }

    @Test
    fun cacheTableIsWrittenAndRead() {
        // openHelper.writableDatabase is the SQLite handle under Room, so rows go in without any
        // DAO.
        val db = SignalSystemDatabase.getDatabase(context).openHelper.writableDatabase
        db.execSQL("INSERT INTO `cache` (`key`, `value`, `timestamp`) VALUES (?, ?, ?)", arrayOf<Any>("fourier", "X(jω)", 1L))
        db.query("SELECT `value` FROM `cache` WHERE `key` = ?", arrayOf<Any>("fourier")).use { cursor ->
            cursor.moveToFirst()
            assertEquals("X(jω)", cursor.getString(0))
        }
    }

    @Test
    fun upgradeFromVersion1KeepsTheCachedRows() {
        // The file gets the name getDatabase opens, and mkdirs creates the databases directory,
        // which a fresh Robolectric application may not have yet.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("signal_system_database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
            it.execSQL("INSERT INTO `cache` (`key`, `value`, `timestamp`) VALUES (?, ?, ?)", arrayOf<Any>("laplace", "X(s)", 1L))
            // With the file at version 1, opening it through Room takes the upgrade path, and the
            // query below shows the row outlived it.
            it.version = 1
        }
        val db = SignalSystemDatabase.getDatabase(context).openHelper.writableDatabase
        db.query("SELECT `value` FROM `cache` WHERE `key` = ?", arrayOf<Any>("laplace")).use { cursor ->
            cursor.moveToFirst()
            assertEquals("X(s)", cursor.getString(0))
        }
    }
}
