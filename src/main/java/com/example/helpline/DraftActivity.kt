/*
 * Lists the complaints stored in Room for the phone number saved in PrefManager, reloading them
 * each time the screen resumes so newly saved rows appear on return. The query runs off the main
 * thread and replaces the shared MainActivity.allItems. A new DraftAdapter is then set on the main
 * thread, and the not-found view is shown only when the list is empty.
 */
package com.example.helpline

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.adapter.DraftAdapter
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.Item
import com.example.helpline.utils.PrefManager

// The complaints of the logged-in phone, drafts and sent
class DraftActivity : AppCompatActivity() {

    private lateinit var rvDraft: RecyclerView
    private lateinit var notFound: TextView
    private lateinit var prefManager: PrefManager
    private lateinit var db: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft)
        prefManager = PrefManager(this)
        db = AppDatabase.getInstance(applicationContext)
        rvDraft = findViewById(R.id.rvDraft)
        notFound = findViewById(R.id.notFound)
        rvDraft.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        // The DAO query runs on a background thread; views are touched only inside runOnUiThread.
        AsyncTask.execute {
            MainActivity.allItems = db.itemDao().getAllItems(prefManager.phone) as ArrayList<Item>
            runOnUiThread {
                rvDraft.adapter = DraftAdapter(MainActivity.allItems)
                notFound.visibility = if (MainActivity.allItems.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
