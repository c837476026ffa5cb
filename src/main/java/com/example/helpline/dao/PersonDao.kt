/*
 * Runs the queries on the person table: listing, lookup by id or cnic, insert and delete, a count
 * used to spot an existing cnic, and a login match.
 */
package com.example.helpline.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.example.helpline.model.Person

@Dao
interface PersonDao {
    @Query("SELECT * FROM person")
    fun getAllPersons(): List<Person>

    @Query("SELECT * FROM person WHERE cnic = :cnic LIMIT 1")
    fun getPersonByUsername(cnic: String): Person?

    @Insert
    fun insertPerson(person: Person): Long

    @Delete
    fun deletePerson(person: Person)

    @Query("SELECT * FROM person WHERE id = :personId")
    fun getPersonById(personId: Long): Person?

    @Query("SELECT COUNT(*) FROM person WHERE cnic = :phoneNo")
    fun getUsernameCount(phoneNo: String): Int // Checks for duplicates

    /**
     * Matches on phone number and password; LIMIT 1 returns at most one row, and null means
     * nothing matched.
     */
    @Query("SELECT * FROM person WHERE phoneNo = :phoneNo AND password = :password LIMIT 1")
    fun  getPersonByUsernameAndPassword(phoneNo: String, password: String): Person?
}
