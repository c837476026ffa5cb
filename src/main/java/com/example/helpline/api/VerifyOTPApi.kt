package com.example.helpline.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// Forgot password: checks the phone number and sends it a code
interface VerifyOTPApi {
    /**
     * Form post of phone_no. body() is null on an error status, hence the nullable type.
     */
    @FormUrlEncoded
    @POST("verify_number")
    fun postVerifyNo(@Field("phone_no") phone: String): Call<JsonObject?>
}
