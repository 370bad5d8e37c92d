/*
 * Caches a note row's title and text views, looked up once per holder so reused rows skip
 * findViewById.
 */
package com.welmeno

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tvNoteTitle: TextView = view.findViewById(R.id.itemTitle)
    val tvNoteText: TextView = view.findViewById(R.id.itemText)




}
