/*
 * Room entity for a user account; id 0 on insert lets the database assign the key, and image may
 * be null.
 */
package com.example.helpline.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "person")
data class Person(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val cnic:String,
    val username: String,
    val password: String,
    val gender: String,
    val district: String,
    val phoneNo: String,
    val status: Int,
    val image: String?
)
