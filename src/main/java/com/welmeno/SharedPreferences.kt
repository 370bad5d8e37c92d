package com.welmeno

import android.content.Context

const val PREF_NAME = "Dsnotes";
/**
 * 0 equals Context.MODE_PRIVATE.
 */
var PRIVATE_MODE = 0;
const val Save_Notes_Counts = "savenotesCount"
const val Save_Notes_Title = "savenotesTitle"
const val Save_Notes_Text = "savenotesText"

class SharedPreferences (context: Context) {

    var prefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);


    /**
     * Stored as a set, so duplicates collapse and order is lost. For example, ["a","b","a"] reads
     * back as two entries in any order.
     */
    fun setUserNotesCount(noteCount: java.util.ArrayList<String?>) {
        val set: MutableSet<String?> = java.util.HashSet()
        set.addAll(noteCount)
        // apply writes asynchronously. The in-memory value updates immediately.
        prefs.edit().putStringSet(Save_Notes_Counts, set).apply()
    }
    fun getUserNotesCount(): java.util.ArrayList<String?> {

            var set: MutableSet<String?> = java.util.HashSet<String?>()
            // A missing key yields the empty default, so the getter returns an empty list.
            set = prefs.getStringSet(Save_Notes_Counts, java.util.HashSet()) as MutableSet<String?>

            return java.util.ArrayList(set)

    }



    fun setUserNotesTitle(noteTitle: java.util.ArrayList<String?>) {
        val set: MutableSet<String?> = java.util.HashSet()
        set.addAll(noteTitle)
        prefs.edit().putStringSet(Save_Notes_Title, set).apply()
    }
    fun getUserNotesTitle(): java.util.ArrayList<String?> {

            var set: MutableSet<String?> = java.util.HashSet<String?>()
            // Titles and texts are separate unordered sets, so list positions don't pair them.
            set = prefs.getStringSet(Save_Notes_Title, java.util.HashSet()) as MutableSet<String?>

            return java.util.ArrayList(set)

    }


    fun setUserNotesText(noteText: java.util.ArrayList<String?>) {
        val set: MutableSet<String?> = java.util.HashSet()
        set.addAll(noteText)
        prefs.edit().putStringSet(Save_Notes_Text, set).apply()
    }
    fun getUserNotesText(): java.util.ArrayList<String?> {

            var set: MutableSet<String?> = java.util.HashSet<String?>()
            set = prefs.getStringSet(Save_Notes_Text, java.util.HashSet()) as MutableSet<String?>

            return java.util.ArrayList(set)

    }

}
