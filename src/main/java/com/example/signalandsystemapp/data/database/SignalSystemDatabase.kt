/*
 * Room database with CacheEntity as its only table at schema version 2, exposed as a process-wide
 * singleton built on first use. getDatabase uses double-checked locking on the volatile INSTANCE
 * so concurrent callers share one instance. clearInstance closes that instance and resets
 * INSTANCE, so the next getDatabase call builds a new one. A version-1 file is upgraded by an
 * empty migration that keeps its tables. Any other version mismatch rebuilds the file and discards
 * its contents.
 */
package com.example.signalandsystemapp.data.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.signalandsystemapp.data.entity.CacheEntity

@Database(
    entities = [
        CacheEntity::class
    ],
    version = 2,
    exportSchema = false
)
abstract class SignalSystemDatabase : RoomDatabase() {
    
    companion object {
        private const val DATABASE_NAME = "signal_system_database"
        
        @Volatile
        private var INSTANCE: SignalSystemDatabase? = null
        
        /**
         * 数据库迁移策略：从版本1迁移到版本2（空迁移）
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // An empty body lets Room open a version-1 file as version 2 with its rows kept,
            // instead of falling back to the destructive rebuild.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 无需执行迁移语句
            }
        }
        
        /**
         * 获取数据库实例（单例模式）
         * @param context 应用上下文
         * @return 数据库实例
         */
        fun getDatabase(context: Context): SignalSystemDatabase {
            return INSTANCE ?: synchronized(this) {
                // 另一线程已创建时沿用，否则创建新的数据库实例
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    SignalSystemDatabase::class.java,
                    DATABASE_NAME
                )
                    .addMigrations(MIGRATION_1_2)
                    .fallbackToDestructiveMigration() // 没有迁移路径的版本不匹配时重建数据库
                    .addCallback(DatabaseCallback)
                    .build()
                INSTANCE = instance
                instance
            }
        }
        
        /**
         * 关闭数据库实例
         */
        fun clearInstance() {
            INSTANCE?.close()
            INSTANCE = null
        }
        
        /**
         * 数据库创建回调
         */
        private object DatabaseCallback : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
            
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }
        }
    }
}
