/*
 * Lists saved notes, opens the editor for a new or tapped note, and deletes a note after a long
 * press and confirmation. Notes are loaded into DataManager once, at creation. The adapter shares
 * DataManager's count list, so changes the editor makes to that list appear when onResume
 * refreshes the view. A tapped note's position travels as EXTRA_NOTE_POSITION, and the editor
 * treats a missing extra as NO_POSITION.
 */
package com.welmeno

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_note_list.*

class NoteListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)

        DataManager.getNotes(this)


        floatingActionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No position extra is sent, so the editor starts at NO_POSITION and appends a
                // blank note.
                startActivity(Intent(this@NoteListActivity, MainActivity::class.java))
            }
        })
        noteList.layoutManager = LinearLayoutManager(this)
        // Passes the current notesCount list object. getNotes must run first so that the adapter
        // and DataManager hold the same list.
        noteList.adapter = NoteAdapter(DataManager.notesCount, this)
        noteList.addOnItemTouchListener(RecyclerTouchListener(applicationContext, noteList, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {
                val intent = Intent(this@NoteListActivity, MainActivity::class.java)
                intent.putExtra(EXTRA_NOTE_POSITION, position)
                startActivity(intent)
            }

            override fun onLongClick(view: View?, position: Int) {
                basicAlert(position)
            }

        }))


    }


    override fun onResume() {
        super.onResume()
        // Rows may have been added, edited or removed while the editor was in front.
        noteList.adapter?.notifyDataSetChanged()
    }

    fun basicAlert(position: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Delete Note")
        builder.setMessage("Want to delete it?")

        // Removes the same index from all three lists so they stay aligned, then persists the
        // lists and redraws the view.
        builder.setPositiveButton("Yes") { di, i ->

            DataManager.notesTitle.removeAt(position)
            DataManager.notesText.removeAt(position)
            DataManager.notesCount.removeAt(position)
            DataManager.saveNotes(this)
            noteList.adapter?.notifyDataSetChanged()
            di.dismiss()
        }

        builder.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_note, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {


        return super.onPrepareOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.miPaint -> {
                startActivity(Intent(this, PaintListActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
