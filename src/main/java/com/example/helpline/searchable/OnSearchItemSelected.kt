/*
 * Callback from SearchableDialog that receives the chosen item's id and title.
 */
package com.example.helpline.searchable

interface OnSearchItemSelected {
    fun onClick(position: Int, searchListItem: String)
}
