/*
 * Declares the Room database for the person and item tables, using Converters for column types
 * Room cannot store directly, and caches one instance that callers use to get both DAOs.
 */
package com.example.helpline.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.example.helpline.model.Converters
import com.example.helpline.model.Item
import com.example.helpline.model.Person

@Database(entities = [Person::class, Item::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun personDao(): PersonDao
    abstract fun itemDao(): ItemDao

    companion object {
        /**
         * Volatile so threads reading outside the lock see the instance written inside it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null
        private const val DATABASE_NAME = "person_database"

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so the cached database holds no Activity; a version
                // change with no migration drops and rebuilds the tables, losing stored rows.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
