/*
 * Room entity for one report row; id 0 lets the database assign the key, and the three path lists
 * go through the database's type converters.
 */
package com.example.helpline.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.ArrayList

@Entity(tableName = "item")
data class Item(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val district: String,
    val description: String,
    val type: String,
    val phoneNo: String,
    val name: String,
    val location: String,
    val time: String,
    val date: String,
    val status: Boolean,
    val audioPaths:ArrayList<String>,
    val videoPaths:ArrayList<String>,
    val imagePaths:ArrayList<String>
)
