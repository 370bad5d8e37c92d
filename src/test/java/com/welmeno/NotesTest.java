/*
 * Drives the notes screens under Robolectric as a user would: it taps and long-presses list rows,
 * clicks +, sets editor text and steps the editor's lifecycle by hand. JUnit makes a new test
 * object for each test, so each test starts with a fresh list activity. The helpers pause the list
 * while the editor is open and resume it afterwards, and they run the main looper so posted work
 * lands before the assertions. Rows are compared as "title|text" strings.
 */
package com.welmeno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * A new list, set up to resumed, for every test instance; tests that need a cold start replace
     * it.
     */
    private ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();

    private RecyclerView notes() {
        return list.get().findViewById(R.id.noteList);
    }

    private String row(int position) {
        View row = notes().getLayoutManager().findViewByPosition(position);
        // Joining with | lets one assert check both fields; an empty text gives "first|".
        return ((TextView) row.findViewById(R.id.itemTitle)).getText() + "|" + ((TextView) row.findViewById(R.id.itemText)).getText();
    }

    private static String title(MainActivity editor) {
        return ((TextView) editor.findViewById(R.id.textNoteTitle)).getText().toString();
    }

    /** Opens the editor from the list as the user does: with + (position -1) or a tap on a row. */
    private ActivityController<MainActivity> open(int position) {
        if (position < 0) {
            list.get().findViewById(R.id.floatingActionButton).performClick();
        } else {
            touch(position, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        }
        // The list is paused as it would be while the editor covers it, and edit resumes it later.
        list.pause();
        // Building the editor from the started intent gives it the same extras the list put there.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
    }

    private void touch(int position, int... actions) {
        View row = notes().getLayoutManager().findViewByPosition(position);
        for (int action : actions) {
            // Each event lands 5 pixels into the row from its left and top edges.
            notes().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, row.getY() + 5, 0));
        }
        // A second of looper time lets the long-press timeout run when only DOWN was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types the note in the editor, leaves it and returns to the list. */
    private void edit(int position, String title, String text) {
        ActivityController<MainActivity> editor = open(position);
        ((TextView) editor.get().findViewById(R.id.textNoteTitle)).setText(title);
        ((TextView) editor.get().findViewById(R.id.textNoteText)).setText(text);
        // The checks that follow rely on the note being stored by the time the editor is paused,
        // stopped and destroyed.
        editor.pause().stop().destroy();
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensNotesAndPaints() {
        ChooseOptionActivity launcher = Robolectric.setupActivity(ChooseOptionActivity.class);
        launcher.findViewById(R.id.notestxt).performClick();
        // Each click starts one activity, and getNextStartedActivity returns them in order.
        assertEquals(NoteListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.paintstxt).performClick();
        assertEquals(PaintListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoteIsListedAndAnEmptyOneIsNotKept() {
        edit(-1, "Milk", "two litres");
        assertEquals("Milk|two litres", row(0));
        // Rotated and paused again, the empty note is dropped once and the others stay.
        open(-1).recreate().pause().resume().pause().stop().destroy();
        list.resume();
        assertEquals(1, notes().getAdapter().getItemCount());
        // DataManager is checked as well, so an empty note kept in the data but not shown would
        // also fail.
        assertEquals(1, DataManager.INSTANCE.getNotesText().size());
    }

    @Test
    public void notesComeBackInOrderAfterARestart() {
        edit(-1, "first", "");
        edit(-1, "second", "body");
        edit(-1, "third", "");
        // With DataManager's lists emptied in memory, the new list can only show the notes by
        // reading them back from storage, in the order they were made.
        DataManager.INSTANCE.setNotesTitle(new ArrayList<>());
        DataManager.INSTANCE.setNotesText(new ArrayList<>());
        list = Robolectric.buildActivity(NoteListActivity.class).setup();
        assertEquals(3, notes().getAdapter().getItemCount());
        assertEquals("first|", row(0));
        assertEquals("second|body", row(1));
        assertEquals("third|", row(2));
    }

    @Test
    public void tappedNoteOpensAndItsEditShowsOnReturn() {
        edit(-1, "a", "");
        edit(-1, "b", "");
        // Position 1 is "b", the second note made.
        edit(1, "b edited", "new text");
        assertEquals("b edited|new text", row(1));
        assertEquals("a|", row(0));

        // Emptied while paused, then typed again, the note keeps its place.
        ActivityController<MainActivity> editor = open(0);
        ((TextView) editor.get().findViewById(R.id.textNoteTitle)).setText("");
        // The empty title is in place when the editor pauses, and the title is typed again before
        // the editor is left.
        editor.pause().resume();
        ((TextView) editor.get().findViewById(R.id.textNoteTitle)).setText("a again");
        editor.pause().stop().destroy();
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a again|", row(0));
        assertEquals("b edited|new text", row(1));
    }

    @Test
    public void nextShowsTheFollowingNoteAndIsDisabledOnTheLast() {
        edit(-1, "a", "");
        edit(-1, "b", "");
        edit(-1, "c", "");
        MainActivity editor = open(0).get();
        // AppCompat's action bar is a Toolbar with this id, so its menu can be driven directly.
        Menu menu = ((Toolbar) editor.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(menu.findItem(R.id.miNext).isEnabled());
        menu.performIdentifierAction(R.id.miNext, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b", title(editor));
        // An emptied note is dropped, and Next shows the one that took its place.
        ((TextView) editor.findViewById(R.id.textNoteTitle)).setText("");
        menu.performIdentifierAction(R.id.miNext, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // c now sits right after a, where b was, and is the last note.
        assertEquals("c", title(editor));
        assertFalse(menu.findItem(R.id.miNext).isEnabled());
        // A disabled Next also swaps its icon for the block drawable.
        assertEquals(R.drawable.ic_block_white_24dp, shadowOf(menu.findItem(R.id.miNext).getIcon()).getCreatedFromResId());
    }

    @Test
    public void longPressAsksAndOnlyYesDeletes() {
        edit(-1, "a", "");
        edit(-1, "b", "");
        // DOWN alone, followed by the idle, becomes a long press, which opens the dialog.
        touch(0, MotionEvent.ACTION_DOWN);
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(2, notes().getAdapter().getItemCount());

        touch(0, MotionEvent.ACTION_DOWN);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Note", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b|", row(0));
        assertEquals(1, notes().getAdapter().getItemCount());
        // The app's own SharedPreferences class reads what is stored, so the deletion reached
        // storage and not only the screen.
        assertEquals(1, new SharedPreferences(list.get()).getUserNotesTitle().size());
    }

    @Test
    public void menuOpensTheArtList() {
        ((Toolbar) list.get().findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.miPaint, 0);
        assertEquals(PaintListActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedEditorShowsTheSameNote() {
        edit(-1, "a", "");
        edit(-1, "b", "");
        // recreate stands in for a rotation; the editor must still show the note it was opened on.
        assertEquals("b", title(open(1).recreate().get()));
    }
}
