/*
 * Supplies note rows to a RecyclerView. The row count comes from the list passed in, while each
 * row's title and text are read by position from DataManager.
 */
package com.welmeno

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class NoteAdapter(val counts: ArrayList<String>, val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return counts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.adapter_note_item, parent, false)

        return ViewHolder(v)
    }

    /**
     * Indexes DataManager's lists directly, so counts must be no longer than those lists or
     * binding goes out of range.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder?.tvNoteTitle?.text = DataManager.notesTitle[position]
        holder?.tvNoteText?.text = DataManager.notesText[position]


    }


}
