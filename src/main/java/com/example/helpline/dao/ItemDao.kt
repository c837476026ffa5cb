package com.example.helpline.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.helpline.model.Item

@Dao
interface ItemDao {
    // an edited draft keeps its id and replaces the saved one
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Item):Long

    /**
     * Returns an empty list when no item has this phone number.
     */
    @Query("SELECT * FROM item WHERE phoneNo = :phoneNo")
    fun getAllItems(phoneNo: String): List<Item>

    /**
     * Changes only status; an unknown id updates nothing.
     */
    @Query("UPDATE item SET status = :newStatus WHERE id = :itemId")
    fun updateStatus(itemId: Long, newStatus: Boolean)
}
