/*
 * Multipart POST to complaint carrying the complaint's text fields, the user's id, phone, name and
 * CNIC, and three arrays of attachment parts. The scalars converter writes the text and the Int
 * user id as plain values. The audio, video and image arrays may hold null entries, which Retrofit
 * leaves out of the body.
 */
package com.example.helpline.api

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface SendComplaintApi {
    @Multipart
    @POST("complaint")
    fun postData(
        @Part("type") type: String,
        @Part("description") description: String,
        @Part("district") district: String,
        @Part("latitude") latitude: String,
        @Part("longitude") longitude: String,
        @Part("user_id") userId: Int,
        @Part("phone_no") phone: String,
        @Part("name") name: String,
        @Part("location") location: String,
        @Part("time") time: String,
        @Part("date") date: String,
        @Part("cnic") cnic: String,
        @Part audio: Array<MultipartBody.Part?>,
        @Part video: Array<MultipartBody.Part?>,
        @Part image: Array<MultipartBody.Part?>
    ): Call<JsonObject>
}
