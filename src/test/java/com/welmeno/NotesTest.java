package com.welmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor from the list as the user does: + or a tap on a row. */
    private static ActivityController<MainActivity> editor(NoteListActivity list) {
        return Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static void type(MainActivity editor, String title, String text) {
        ((TextView) editor.findViewById(R.id.textNoteTitle)).setText(title);
        ((TextView) editor.findViewById(R.id.textNoteText)).setText(text);
    }

    /** Adds a note with +, typing it in the editor and leaving it. */
    private static void addNote(ActivityController<NoteListActivity> list, String title, String text) {
        list.pause();
        list.get().findViewById(R.id.floatingActionButton).performClick();
        ActivityController<MainActivity> editor = editor(list.get());
        type(editor.get(), title, text);
        editor.pause().stop().destroy();
        list.resume();
        idle();
    }

    private static String row(NoteListActivity list, int position) {
        View row = ((RecyclerView) list.findViewById(R.id.noteList)).getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.itemTitle)).getText() + "|" + ((TextView) row.findViewById(R.id.itemText)).getText();
    }

    private static int rows(NoteListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.noteList)).getAdapter().getItemCount();
    }

    private static void touch(View view, int action, View row) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, row.getX() + 5, row.getY() + 5, 0));
    }

    /** Taps a row of the list and opens the editor that it starts. */
    private static ActivityController<MainActivity> open(ActivityController<NoteListActivity> list, int position) {
        RecyclerView notes = list.get().findViewById(R.id.noteList);
        View row = notes.getLayoutManager().findViewByPosition(position);
        touch(notes, MotionEvent.ACTION_DOWN, row);
        touch(notes, MotionEvent.ACTION_UP, row);
        list.pause();
        return editor(list.get());
    }

    private static ActivityController<NoteListActivity> listWith(String... titles) {
        ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();
        for (String title : titles) {
            addNote(list, title, title + " text");
        }
        return list;
    }

    @Test
    public void launcherOpensNotesAndPaints() {
        ChooseOptionActivity launcher = Robolectric.setupActivity(ChooseOptionActivity.class);
        launcher.findViewById(R.id.notestxt).performClick();
        assertEquals(NoteListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.paintstxt).performClick();
        assertEquals(PaintListActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoteIsListedAndAnEmptyOneIsNotKept() {
        ActivityController<NoteListActivity> list = listWith();
        addNote(list, "Milk", "two litres");
        assertEquals(1, rows(list.get()));
        assertEquals("Milk|two litres", row(list.get(), 0));

        addNote(list, "", "");
        assertEquals(1, rows(list.get()));
        assertEquals(1, DataManager.INSTANCE.getNotesText().size());
    }

    @Test
    public void notesComeBackInOrderAfterARestart() {
        ActivityController<NoteListActivity> list = listWith();
        addNote(list, "first", "");
        addNote(list, "second", "body");
        addNote(list, "third", "");
        list.pause().stop().destroy();
        DataManager.INSTANCE.setNotesCount(new ArrayList<>());
        DataManager.INSTANCE.setNotesTitle(new ArrayList<>());
        DataManager.INSTANCE.setNotesText(new ArrayList<>());

        NoteListActivity reopened = Robolectric.setupActivity(NoteListActivity.class);
        assertEquals(3, rows(reopened));
        assertEquals("first|", row(reopened, 0));
        assertEquals("second|body", row(reopened, 1));
        assertEquals("third|", row(reopened, 2));
    }

    @Test
    public void tappedNoteOpensAndItsEditShowsOnReturn() {
        ActivityController<NoteListActivity> list = listWith("a", "b");
        ActivityController<MainActivity> editor = open(list, 1);
        assertEquals("b", ((TextView) editor.get().findViewById(R.id.textNoteTitle)).getText().toString());
        type(editor.get(), "b edited", "new text");
        editor.pause().stop().destroy();
        list.resume();
        idle();
        assertEquals("b edited|new text", row(list.get(), 1));
    }

    @Test
    public void nextShowsTheFollowingNoteAndIsDisabledOnTheLast() {
        ActivityController<NoteListActivity> list = listWith("a", "b");
        MainActivity editor = open(list, 0).get();
        Toolbar bar = editor.findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.miNext).isEnabled());

        assertTrue(bar.getMenu().performIdentifierAction(R.id.miNext, 0));
        idle();
        assertEquals("b", ((TextView) editor.findViewById(R.id.textNoteTitle)).getText().toString());
        assertFalse(bar.getMenu().findItem(R.id.miNext).isEnabled());
        assertEquals(R.drawable.ic_block_white_24dp,
                shadowOf(bar.getMenu().findItem(R.id.miNext).getIcon()).getCreatedFromResId());
    }

    @Test
    public void longPressAsksAndOnlyYesDeletes() {
        ActivityController<NoteListActivity> list = listWith("a", "b");
        RecyclerView notes = list.get().findViewById(R.id.noteList);

        touch(notes, MotionEvent.ACTION_DOWN, notes.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(notes, MotionEvent.ACTION_UP, notes.getChildAt(0));
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(2, rows(list.get()));

        touch(notes, MotionEvent.ACTION_DOWN, notes.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(notes, MotionEvent.ACTION_UP, notes.getChildAt(0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Note", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, rows(list.get()));
        assertEquals("b|b text", row(list.get(), 0));
        assertEquals(1, new SharedPreferences(list.get()).getUserNotesTitle().size());
    }

    @Test
    public void menuOpensTheArtList() {
        NoteListActivity list = Robolectric.setupActivity(NoteListActivity.class);
        Toolbar bar = list.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(R.id.miPaint, 0);
        assertEquals(PaintListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedEditorShowsTheSameNote() {
        ActivityController<NoteListActivity> list = listWith("a", "b");
        ActivityController<MainActivity> editor = open(list, 1);
        editor.recreate();
        assertEquals("b", ((TextView) editor.get().findViewById(R.id.textNoteTitle)).getText().toString());
    }
}
