/*
 * Start screen that routes to one of two list screens. Tapping the notes text opens
 * NoteListActivity, and tapping the paints text opens PaintListActivity. This screen is not
 * finished, so it stays on the back stack.
 */
package com.welmeno

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_choose_option.*

class ChooseOptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_option)

        notestxt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@ChooseOptionActivity,NoteListActivity::class.java))
            }

        })

        paintstxt.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@ChooseOptionActivity,PaintListActivity::class.java))
            }
        })
    }
}
