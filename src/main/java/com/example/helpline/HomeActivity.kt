/*
 * Home screen that shows the saved profile name and offers three buttons: MainActivity to create a
 * complaint, DraftActivity to list complaints, or logout. Logging out clears only the login flag
 * in PrefManager, opens LoginActivity and finishes this screen.
 */
package com.example.helpline

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.helpline.utils.PrefManager

class HomeActivity : AppCompatActivity() {

    private lateinit var prefManager: PrefManager
    private lateinit var profileName: TextView
    private lateinit var createNewCase: Button
    private lateinit var casesList: Button
    private lateinit var logout: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        prefManager = PrefManager(this)

        profileName = findViewById(R.id.profileName)
        createNewCase = findViewById(R.id.createNewCase)
        casesList = findViewById(R.id.casesList)
        logout = findViewById(R.id.logout)

        // Shows an empty name when none has been saved, since PrefManager defaults to an empty
        // string.
        profileName.text = prefManager.name
        createNewCase.setOnClickListener {
            startActivity(Intent(this@HomeActivity, MainActivity::class.java))
        }
        casesList.setOnClickListener {
            startActivity(Intent(this@HomeActivity, DraftActivity::class.java))
        }
        logout.setOnClickListener {
            prefManager.setLogin(false)
            startActivity(Intent(this@HomeActivity, LoginActivity::class.java))
            // Finishing removes Home from the back stack, so Back from the login screen does not
            // return here.
            finish()
        }
    }
}
