/*
 * Lets the user draw new art or change stored art, and keeps the result in SavedArt. onCreate
 * loads the drawing named by the "paintName" extra into the paint view and links the colour bar to
 * the stroke colour. Save writes at once when the art already has a name and otherwise asks for
 * one; both routes end in saveArt, which reports RESULT_OK and closes the screen.
 */
package com.welmeno

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.welmeno.model.SavedArt

import kotlinx.android.synthetic.main.activity_paint.*

class PaintActivity : AppCompatActivity() {
    // Null for new art, which asks for a name when it is saved.
    var paintName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paint)

        paintName = intent.getStringExtra("paintName")
        // The loaded bitmap arrives before layout; PaintView copies it and later draws it into a
        // bitmap of the view's own size.
        paintName?.let { paintView.setBitmap(SavedArt.getInstance(this).loadArt(it)) }

        colorSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so a progress set in code changes the colour just as
                // dragging does.
                paintView.setColor(colorSeek.color)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.paint_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.miSave -> {
                val name = paintName
                // Stored art skips the dialog and is written back under the name it was opened
                // with.
                if (name != null) saveArt(name) else askName()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun askName() {
        val input = EditText(this)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Art name")
        builder.setView(input)
        builder.setPositiveButton("Save") { di, i ->
            val name = input.text.toString()
            // An empty name leaves the activity open and writes nothing; dismissing the dialog
            // also writes nothing.
            if (name.isEmpty()) {
                Toast.makeText(this, "No name, nothing saved", Toast.LENGTH_SHORT).show()
            } else {
                saveArt(name)
            }
        }
        builder.show()
    }

    private fun saveArt(name: String) {
        SavedArt.getInstance(this).saveArt(name, paintView.bitmap)
        // The result flags the save with true under the key from R.string.saved, and finish then
        // closes the screen.
        setResult(Activity.RESULT_OK, Intent().putExtra(getString(R.string.saved), true))
        finish()
    }
}
