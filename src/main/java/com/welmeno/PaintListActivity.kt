/*
 * Lists saved paintings by name and opens PaintActivity, either to create a painting (expecting a
 * result) or to edit a tapped one. It also lets the user multi-select names to delete through a
 * contextual action bar. Names come from the SavedArt singleton and are persisted through it in
 * onStop. Checked names collect in mSelectedForDelete, which survives recreation through the
 * instance-state bundle, is used by the delete action and is emptied when the action mode ends.
 */
package com.welmeno

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welmeno.model.SavedArt
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.LinkedList

class PaintListActivity : AppCompatActivity(), AbsListView.MultiChoiceModeListener {

    var mListAdapter: ArrayAdapter<String>? = null
    var mMainListView: ListView? = null
    /**
     * Holds names, not positions, so two entries with the same name each add a copy, and
     * unchecking one removes the first match.
     */
    var mSelectedForDelete: ArrayList<String>? = null



    /**
     * Request code for the create flow; onActivityResult reacts only to results carrying it.
     */
    val ACTIVITY_ID = 100
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paint_list)

        val fab = findViewById<FloatingActionButton>(R.id.addArt)
        fab.setOnClickListener {
            val intent = Intent(this@PaintListActivity, PaintActivity::class.java)
            startActivityForResult(intent, ACTIVITY_ID)
        }

        // Restores the checked names after recreation, such as a rotation mid-selection, from the
        // key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mSelectedForDelete = savedInstanceState.getStringArrayList("selectedForDelete")
        } else {
            mSelectedForDelete = ArrayList()
        }

        val artNames = SavedArt.getInstance(this).artNames

        refreshHelperText(artNames)

        mMainListView = findViewById(R.id.main_list_view)
        mListAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, artNames)
        mMainListView!!.adapter = mListAdapter
        // Long-press starts the modal multi-select mode, whose callbacks are this activity's
        // MultiChoiceModeListener methods.
        mMainListView!!.choiceMode = ListView.CHOICE_MODE_MULTIPLE_MODAL
        mMainListView!!.setMultiChoiceModeListener(this)
        mMainListView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val paintName = mMainListView!!.getItemAtPosition(position) as String
            val intent = Intent(this@PaintListActivity, PaintActivity::class.java)
            intent.putExtra("paintName", paintName)
            // Editing an existing painting uses plain startActivity, so its return skips the
            // refresh in onActivityResult.
            startActivity(intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("selectedForDelete", mSelectedForDelete)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_ID && resultCode == Activity.RESULT_OK) {
            val saved = data?.getBooleanExtra(getString(R.string.saved), false)
            // Only a true "saved" extra refreshes the list; a return without it leaves the list as
            // it was.
            if (saved!!) {
                val artNames = SavedArt.getInstance(this).artNames!!
                refreshHelperText(artNames)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }


    override fun onStop() {
        super.onStop()
        // Writes the names to storage whenever the screen leaves view, so deletions made here are
        // kept.
        SavedArt.getInstance(this).persistArtNames(this)
    }

    override fun onItemCheckedStateChanged(mode: ActionMode?, position: Int, id: Long, checked: Boolean) {
        if (checked) {
            mSelectedForDelete!!.add(mListAdapter!!.getItem(position))
        } else {
            mSelectedForDelete!!.remove(mListAdapter!!.getItem(position))
        }
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Inflate the menu for the CAB
        val inflater = menuInflater
        inflater.inflate(R.menu.listitem_cab, menu)
        return true
    }


    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // False tells the framework that the CAB menu needs no update after creation.
        return false
    }

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_delete -> {
                for (name in mSelectedForDelete!!) {
                    SavedArt.getInstance(this).removeArt(name)
                }
                val artNames = SavedArt.getInstance(this).artNames!!
                refreshHelperText(artNames)
                // finish() comes after the removals because it triggers onDestroyActionMode, which
                // empties mSelectedForDelete.
                actionMode.finish()
                true
            }
            else -> false
        }
    }

    fun refreshHelperText(artNames: LinkedList<String>) {
        val mainTextView = findViewById<TextView>(R.id.main_text_view)
        // Shown only when there are no names; INVISIBLE keeps the message's layout space reserved
        // otherwise.
        mainTextView.visibility = if (artNames.size == 0) View.VISIBLE else View.INVISIBLE
        // The adapter shows artNames itself, so a change there is redrawn here.
        mListAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Runs on finish or back-out, so a cancelled selection leaves nothing behind for the next
        // delete.
        mSelectedForDelete!!.clear()
    }
}
