/*
 * Collects a new password twice, checks that both fields are filled and equal, then sends it with
 * the phone number from PrefManager to a Retrofit reset endpoint. validateForm must run first,
 * because it fills newPassword, which resetPassword reads when it builds the call. The button
 * stays in its loading state from the request until a callback branch hides it. On success the app
 * opens PasswordUpdated and closes this screen; any other outcome shows a toast.
 */
package com.example.helpline

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.helpline.api.Api
import com.example.helpline.api.ResetPasswordApi
import com.example.helpline.utils.PrefManager
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.kusu.loadingbutton.LoadingButton
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordActivity : AppCompatActivity() {

    private lateinit var edNewPassword: TextInputEditText
    private lateinit var edConfirmPassword: TextInputEditText
    private lateinit var btnResetPassword: LoadingButton

    /**
     * validateForm fills these and resetPassword reads them, so they hold the last trimmed input
     * rather than the live text in the fields.
     */
    private var newPassword = ""
    private var confirmPassword = ""

    private lateinit var prefManager: PrefManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        prefManager = PrefManager(this)

        edNewPassword = findViewById(R.id.edNewPassword)
        edConfirmPassword = findViewById(R.id.edConfirmPassword)
        btnResetPassword = findViewById(R.id.btnResetPassword)

        // Each tap reads the fields again, and a request starts only when all checks pass.
        btnResetPassword.setOnClickListener {
            validateForm()
        }


    }

    fun validateForm() {
        // Trimming turns input of only spaces into an empty string, so it fails the check below; "
        // abc " is sent as "abc".
        newPassword = edNewPassword.text.toString().trim()
        confirmPassword = edConfirmPassword.text.toString().trim()

        // The checks stop at the first failure, so one tap shows at most one error, and the two
        // values are compared only when both are filled.
        if (newPassword.isEmpty()) {
            edNewPassword.error = "password required"
            return
        }
        if (confirmPassword.isEmpty()) {
            edConfirmPassword.error = "password required"
            return
        }
        if (newPassword != confirmPassword) {
            edConfirmPassword.error = "Password not match"
            return
        }

        resetPassword()
    }

    private fun resetPassword() {
        // Each callback branch below calls hideLoading, so every response or failure ends the
        // loading state.
        btnResetPassword.showLoading()
        // Either !! throws a NullPointerException before the request is built if the Retrofit
        // instance or the stored phone is null.
        val apiService = Api.retrofitInstance!!.create(ResetPasswordApi::class.java)
        val phone = prefManager.getPhone()!!

        apiService.resetPassword(phone, newPassword).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

                Log.d("JSON", "onResponse:${response.body()}")

                // isSuccessful is true only for HTTP 2xx codes; any other status shows the generic
                // toast without reading the body.
                if (response.isSuccessful) {
                    // The Gson body is parsed again with org.json to read "response"; only the
                    // exact string "success" counts, and any other value shows the text of the
                    // "error" field.
                    val jsonObject = JSONObject(response.body().toString())
                    val responseMessage = jsonObject.getString("response")
                    if (responseMessage == "success") {

                        btnResetPassword.hideLoading()
                        startActivity(Intent(this@ResetPasswordActivity, PasswordUpdated::class.java))
                        // finish removes this form, so pressing back on PasswordUpdated does not
                        // return to it.
                        finish()

                    }
                    else {
                        btnResetPassword.hideLoading()
                        val error = jsonObject.getString("error")
                        Toast.makeText(this@ResetPasswordActivity, error, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    btnResetPassword.hideLoading()
                    Toast.makeText(this@ResetPasswordActivity, "Server not response", Toast.LENGTH_SHORT).show()
                }
            }

            // Runs when no HTTP response arrives, such as on a network or conversion error, and
            // shows the throwable's message as it is.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                btnResetPassword.hideLoading()
                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
