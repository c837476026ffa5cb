/*
 * Shows the password-updated screen. Its one button opens LoginActivity and finishes this
 * activity, so pressing back does not return to this confirmation.
 */
package com.example.helpline

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

class PasswordUpdated : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_updated)

        val btnUpdate : Button = findViewById(R.id.btnUpdate)
        btnUpdate.setOnClickListener {
            startActivity(Intent(this@PasswordUpdated, LoginActivity::class.java))
            finish()
        }
    }
}
