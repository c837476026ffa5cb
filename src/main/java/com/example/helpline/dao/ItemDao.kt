package com.example.helpline.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.example.helpline.model.Item

@Dao
interface ItemDao {
    @Insert
    fun insert(item: Item):Long

    @Query("SELECT * FROM item WHERE phoneNo = :phoneNo")
    fun getAllItems(phoneNo: String): List<Item>

    @Query("UPDATE item SET status = :newStatus WHERE id = :itemId")
    fun updateName(itemId: Long, newStatus: Boolean)
}
