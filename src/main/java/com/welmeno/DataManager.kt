/*
 * Holds every note in memory as three parallel lists indexed by note position, and loads or stores
 * all of them at once. Each edit must change all three lists at the same index to keep them
 * aligned.
 */
package com.welmeno

import android.content.Context

object DataManager {
    var notesCount = arrayListOf<String>()
    var notesTitle = arrayListOf<String>()
    var notesText = arrayListOf<String>()

    /**
     * Reassigns the lists, so code still holding the old list objects stops seeing updates.
     */
    fun getNotes(context: Context) {
        notesCount = SharedPreferences(context).getUserNotesCount()
        notesTitle = SharedPreferences(context).getUserNotesTitle()
        notesText = SharedPreferences(context).getUserNotesText()
    }

    fun saveNotes(context: Context) {
        SharedPreferences(context).setUserNotesCount(notesCount)
        SharedPreferences(context).setUserNotesTitle(notesTitle)
        SharedPreferences(context).setUserNotesText(notesText)
    }
}
