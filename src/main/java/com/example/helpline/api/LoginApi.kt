/*
 * Form-encoded POST to login with phone_no and password, returning the server's reply as a raw
 * JsonObject.
 */
package com.example.helpline.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {
    @FormUrlEncoded
    @POST("login")
    fun postData(@Field("phone_no") phone: String, @Field("password") password: String): Call<JsonObject>
}
