/*
 * Keeps three string lists (counts, titles, texts) in a private preferences file, each serialized
 * to a JSON array string under its own key. Setters write with apply(), and the getters share
 * getList, which parses the stored string back.
 */
package com.welmeno

import android.content.Context
import org.json.JSONArray

const val PREF_NAME = "Dsnotes";
var PRIVATE_MODE = Context.MODE_PRIVATE;
const val Save_Notes_Counts = "savenotesCount"
const val Save_Notes_Title = "savenotesTitle"
const val Save_Notes_Text = "savenotesText"

class SharedPreferences (context: Context) {

    var prefs = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);


    /**
     * Stored as a JSON array, so order and duplicates are kept: ["a","b","a"] reads back as it was.
     */
    fun setUserNotesCount(noteCount: java.util.ArrayList<String>) {
        // apply() returns at once and writes in the background, so a read right after still sees
        // the new value in memory.
        prefs.edit().putString(Save_Notes_Counts, JSONArray(noteCount).toString()).apply()
    }
    fun getUserNotesCount(): java.util.ArrayList<String> {

            return getList(Save_Notes_Counts)

    }



    fun setUserNotesTitle(noteTitle: java.util.ArrayList<String>) {
        prefs.edit().putString(Save_Notes_Title, JSONArray(noteTitle).toString()).apply()
    }
    fun getUserNotesTitle(): java.util.ArrayList<String> {

            // Titles and texts are kept in order, so list positions pair them.
            return getList(Save_Notes_Title)

    }


    fun setUserNotesText(noteText: java.util.ArrayList<String>) {
        prefs.edit().putString(Save_Notes_Text, JSONArray(noteText).toString()).apply()
    }
    fun getUserNotesText(): java.util.ArrayList<String> {

            return getList(Save_Notes_Text)

    }

    private fun getList(key: String): java.util.ArrayList<String> {
        // A missing key falls back to "[]", so a list that was never saved reads as empty rather
        // than failing.
        val array = JSONArray(prefs.getString(key, "[]"))
        return java.util.ArrayList((0 until array.length()).map { array.getString(it) })
    }

}
