/*
 * Backs a Room database holding one `cache` table of key, value and timestamp rows at schema
 * version 2. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema, then installs it as the callback of the SQLite helper made by the configured
 * factory. createInvalidationTracker lets Room watch `cache` for changes, and clearAllTables
 * empties it. No type converters, auto-migration specs or auto-migrations are declared, so those
 * three getters return empty collections.
 */
package com.example.signalandsystemapp.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SignalSystemDatabase_Impl extends SignalSystemDatabase {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version; Room routes create, open and migration events to this
        // delegate and checks the identity string written by createAllTables against the first
        // hash given at the end of this call.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; the column list
                // here must match what onValidateSchema expects, or opening fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps a single row; the hash stored here
                // must equal the first hash passed below, or Room treats the file as a different
                // schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e951b1e6e1c430fd3bfaa1150e5a9db')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the entity table is dropped; room_master_table stays and is rewritten when
                // createAllTables runs again.
                _db.execSQL("DROP TABLE IF EXISTS `cache`");
                // mCallbacks is null when no callbacks were registered, so each callback loop in
                // this delegate is guarded.
                if (SignalSystemDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = SignalSystemDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        RoomDatabase.Callback callback = it.next();
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (SignalSystemDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = SignalSystemDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        RoomDatabase.Callback callback = it.next();
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference is stored before the tracker is set up, since the tracker
                // and later queries run against it.
                SignalSystemDatabase_Impl.this.mDatabase = _db;
                SignalSystemDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (SignalSystemDatabase_Impl.this.mCallbacks != null) {
                    Iterator<? extends RoomDatabase.Callback> it = SignalSystemDatabase_Impl.this.mCallbacks.iterator();
                    while (it.hasNext()) {
                        RoomDatabase.Callback callback = it.next();
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration so FTS sync triggers cannot fire while tables are
                // being changed.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsCache = new HashMap<>(4);
                // Arguments are name, SQL type, not-null, primary-key position and default; id is
                // key column 1 and the other columns use 0, meaning not part of the key.
                _columnsCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCache.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsCache.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                _columnsCache.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCache = new HashSet<>(0);
                TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
                // Reads the layout the table actually has on disk, to compare with the expected
                // one.
                TableInfo _existingCache = TableInfo.read(_db, "cache");
                // Any difference in columns, foreign keys or indices gives a failed result whose
                // message shows both the expected and the found layout.
                if (!_infoCache.equals(_existingCache)) {
                    return new RoomOpenHelper.ValidationResult(false, "cache(com.example.signalandsystemapp.data.entity.CacheEntity).\n Expected:\n" + _infoCache + "\n Found:\n" + _existingCache);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6e951b1e6e1c430fd3bfaa1150e5a9db", "f08ccca43e94df6bf7c5216deb349057");
        // Because the RoomOpenHelper is the SQLite callback, the helper built by the factory
        // drives table creation, migrations and onOpen.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only `cache` is tracked; there are no shadow tables or views, so both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so observers of `cache` are refreshed once when it
            // ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, after the transaction has ended, so the WAL is checkpointed
            // even if the delete failed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open; otherwise it shrinks the file after the rows are gone.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }
}
