/*
 * An id and title pair; toString returns the title so that the list adapter displays it.
 */
package com.example.helpline.searchable

data class SearchListItem(val id: Int, val title: String) {
    override fun toString() = title
}
