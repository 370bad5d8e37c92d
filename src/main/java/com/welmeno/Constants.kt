/*
 * Sentinel and extra key for passing a note's list index between screens.
 */
package com.welmeno

const val NO_POSITION = -1
const val EXTRA_NOTE_POSITION = "Extra_note_position"
