package com.welmeno

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    var currPostion: Int = NO_POSITION
    // Set once the empty note on screen is removed from the lists, so that it is removed only once.
    var noteRemoved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)



        // Saved state wins over the intent so recreation reopens the note being edited.
        val position: Int = if (savedInstanceState!=null) {
            savedInstanceState.getInt(EXTRA_NOTE_POSITION, NO_POSITION)
        } else {
            intent.getIntExtra(EXTRA_NOTE_POSITION, NO_POSITION)
        }
        currPostion = position
        if (position != NO_POSITION) {
            displayNote()
        } else {
            // Appends an empty note at the end: with 3 notes lastIndex is 2, so the new index is
            // 3.
            currPostion = DataManager.notesCount.lastIndex + 1
            DataManager.notesCount.add(currPostion.toString())
            DataManager.notesTitle.add("")
            DataManager.notesText.add("")
        }
    }

    private fun displayNote() {
        textNoteText.setText(DataManager.notesText[currPostion])
        textNoteTitle.setText(DataManager.notesTitle[currPostion])
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Disables Next on the last note; invalidateOptionsMenu in moveNext re-runs this check.
        if (currPostion >= DataManager.notesCount.lastIndex) {
            val item = menu?.findItem(R.id.miNext)
            item?.let {
                it.icon = getDrawable(R.drawable.ic_block_white_24dp)
                it.isEnabled = false
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.miNext -> {
                moveNext()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun moveNext() {
        // Save before advancing so the edits are stored at the index they were typed for.
        saveNote()
        // A removed empty note's place is taken by the following note, so the index stays.
        if (noteRemoved) noteRemoved = false else ++currPostion
        displayNote()
        invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen writes the note, so no separate save button is needed.
        saveNote()
    }

    private fun saveNote() {

        // A note with both fields empty is removed from all three lists rather than stored blank.
        if (textNoteText.text.length != 0 || textNoteTitle.text.length!=0) {
            if (noteRemoved) {
                // Text typed after the removal puts the note back in its place.
                DataManager.notesCount.add(currPostion, "")
                DataManager.notesTitle.add(currPostion, "")
                DataManager.notesText.add(currPostion, "")
                noteRemoved = false
            }
            DataManager.notesCount[currPostion] = currPostion.toString()
            DataManager.notesTitle[currPostion] = textNoteTitle.text.toString()
            DataManager.notesText[currPostion] = textNoteText.text.toString()
            DataManager.saveNotes(this)
        } else if (!noteRemoved) {
            DataManager.notesTitle.removeAt(currPostion)
            DataManager.notesText.removeAt(currPostion)
            DataManager.notesCount.removeAt(currPostion)
            DataManager.saveNotes(this)
            noteRemoved = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the extra's key so onCreate reads it back the same way; a removed empty
        // note comes back as a new one.
        outState.putInt(EXTRA_NOTE_POSITION, if (noteRemoved) NO_POSITION else currPostion)
    }
}
