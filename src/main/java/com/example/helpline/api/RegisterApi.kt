/*
 * Multipart POST to register. The five text fields go as named parts, while the three photo parts
 * carry their own part names and filenames, set when each MultipartBody.Part is built.
 */
package com.example.helpline.api

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface RegisterApi {
    @Multipart
    @POST("register")
    fun postData(
        @Part("cnic") cnic: String,
        @Part("full_name") name: String,
        @Part("phone_no") phone: String,
        @Part("district") district: String,
        @Part("password") password: String,
        @Part cnicFront: MultipartBody.Part,
        @Part cnicBack: MultipartBody.Part,
        @Part image: MultipartBody.Part
    ): Call<JsonObject>
}
