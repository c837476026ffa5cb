/*
 * Form-encoded POST to resend_otp that asks for a new code for phone_no; the reply body type is
 * nullable.
 */
package com.example.helpline.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ResendOtpApi {
    @FormUrlEncoded
    @POST("resend_otp")
    fun postResendOtp(@Field("phone_no") phone: String): Call<JsonObject?>
}
