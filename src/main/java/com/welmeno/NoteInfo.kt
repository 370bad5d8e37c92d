/*
 * Data holder for a note's nullable title and description, null by default.
 */
package com.welmeno

data class NoteInfo(
    var title: String? = null,
    var description: String? = null
)
