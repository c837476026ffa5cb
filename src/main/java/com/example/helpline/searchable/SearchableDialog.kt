/*
 * Shows the items in an AlertDialog's ListView and filters them as the search box changes, keeping
 * the full list intact so that clearing the text restores every item. A tap passes the row's id
 * and title to the listener and closes the dialog, while the close view dismisses it without a
 * choice.
 */
package com.example.helpline.searchable

import android.app.Activity
import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.example.helpline.R

// A list dialog with a search box; the listener gets the chosen item's id and title
class SearchableDialog(
    private val activity: Activity,
    private val items: ArrayList<SearchListItem>,
    private val onSearchItemSelected: OnSearchItemSelected,
    private val title: String
) {
    fun show() {
        val view = activity.layoutInflater.inflate(R.layout.search_dialog_layout, null)
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        // The adapter gets a copy because clear and addAll change the list the adapter holds,
        // which would otherwise empty items itself.
        val adapter = ArrayAdapter(activity, R.layout.items_view_layout, R.id.text1, ArrayList(items))
        val list: ListView = view.findViewById(R.id.list)
        list.adapter = adapter
        view.findViewById<TextView>(R.id.spinerTitle).text = title
        view.findViewById<EditText>(R.id.searchBox).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.clear()
                // Case-insensitive substring match; for example, "swat" keeps Swat, and an empty
                // box matches every item.
                adapter.addAll(items.filter { it.title.contains(s.toString(), true) })
            }
        })
        list.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)!!
            onSearchItemSelected.onClick(item.id, item.title)
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
