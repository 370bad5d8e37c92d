/*
 * Drives the art screens under Robolectric with native graphics, so bitmaps hold real pixels that
 * can be read back. restart drops the SavedArt instance, seeds it with tiny drawings and starts a
 * new art list. The helpers draw a stroke through the paint view's touch events, save through the
 * action bar, fill in the name dialog and pass the paint activity's result back to the list. The
 * tests then check names, helper-text visibility and pixels.
 */
package com.welmeno;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.welmeno.model.SavedArt;
import com.welmeno.view.PaintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {

    private ActivityController<PaintListActivity> list;

    /** A new process: the one SavedArt is dropped, then the art list starts and loads it anew. */
    private SavedArt restart(String... names) throws Exception {
        java.lang.reflect.Field instance = SavedArt.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance read the names from
        // SharedPreferences again, as a new process would; the files and preferences stay.
        instance.set(null, null);
        for (String name : names) {
            // saveArt lists each name only in memory, and the list started next sees it through
            // that same instance.
            SavedArt.getInstance(RuntimeEnvironment.getApplication()).saveArt(name, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        list = Robolectric.buildActivity(PaintListActivity.class).setup();
        return SavedArt.getInstance(list.get());
    }

    private ListView names() {
        return list.get().findViewById(R.id.main_list_view);
    }

    private int helperText() {
        return list.get().findViewById(R.id.main_text_view).getVisibility();
    }

    private void longPress(int position) {
        // DOWN alone, 5 pixels into the row, then a second of looper time, so the long press
        // fires.
        names().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, names().getChildAt(position).getY() + 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws a stroke from x 20 to 180 at the height y, and saves with the action bar's Save. */
    private static void strokeAndSave(PaintActivity paint, int y) {
        // Each pair is an action and its x; the whole stroke runs along y.
        for (int[] point : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 180}}) {
            paint.findViewById(R.id.paintView).dispatchTouchEvent(MotionEvent.obtain(0, 0, point[0], point[1], y, 0));
        }
        ((Toolbar) paint.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.miSave, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** New art from +: white picked at the bar's end, a stroke, Save, and the name typed. */
    private PaintActivity paintNew(String name) {
        list.get().findViewById(R.id.addArt).performClick();
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        ((SeekBar) paint.findViewById(R.id.colorSeek)).setProgress(100);
        strokeAndSave(paint, 50);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes the paint activity's result code and intent to the list, as the system does when
        // an activity started for a result finishes.
        shadowOf(list.get()).receiveResult(shadowOf(list.get()).getNextStartedActivityForResult().intent,
                shadowOf(paint).getResultCode(), shadowOf(paint).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return paint;
    }

    @Test
    public void helperTextShowsWithNoArt() throws Exception {
        restart();
        assertEquals(View.VISIBLE, helperText());
    }

    @Test
    public void newArtIsStoredInThePickedColourAndListed() throws Exception {
        SavedArt art = restart();
        assertTrue(paintNew("Sun").isFinishing());
        assertEquals("Sun", ((TextView) names().getChildAt(0)).getText().toString());
        assertEquals(View.INVISIBLE, helperText());
        // (100, 50) is the middle of the stroke drawn from x 20 to 180 at y 50.
        assertEquals(Color.WHITE, art.loadArt("Sun").getPixel(100, 50));
    }

    @Test
    public void emptyNameSavesNothing() throws Exception {
        SavedArt art = restart();
        assertFalse(paintNew("").isFinishing());
        assertEquals("No name, nothing saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, art.getArtNames().size());
        assertEquals(View.VISIBLE, helperText());
    }

    @Test
    public void tappedArtOpensAndKeepsNewStrokes() throws Exception {
        SavedArt art = restart();
        paintNew("Sun");
        names().performItemClick(names().getChildAt(0), 0, 0);
        PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The loaded drawing survives the view's sizing, so the earlier white stroke is there
        // before anything new is drawn.
        assertEquals(Color.WHITE, ((PaintView) paint.findViewById(R.id.paintView)).getBitmap().getPixel(100, 50));

        // The name is already known, so this save writes without the dialog.
        strokeAndSave(paint, 150);
        assertTrue(paint.isFinishing());
        assertEquals(Arrays.asList("Sun"), art.getArtNames());
        // The bar was not moved in this activity, so the new stroke at y 150 is expected in black,
        // while the first stroke stays white.
        assertEquals(Color.BLACK, art.loadArt("Sun").getPixel(100, 150));
        assertEquals(Color.WHITE, art.loadArt("Sun").getPixel(100, 50));
    }

    @Test
    public void selectedArtIsDeletedWithItsDrawing() throws Exception {
        SavedArt art = restart("a", "b", "c");
        longPress(0);
        // The long press on a started a selection, and this click adds b to it.
        names().performItemClick(names().getChildAt(1), 1, 1);
        list.get().findViewById(R.id.action_delete).performClick();
        assertEquals(Arrays.asList("c"), art.getArtNames());
        assertNull(art.loadArt("a"));
        assertNull(art.loadArt("b"));
        assertEquals(View.INVISIBLE, helperText());

        // Runs the work posted by the delete before the next press.
        shadowOf(Looper.getMainLooper()).idle();
        longPress(0);
        list.get().findViewById(R.id.action_delete).performClick();
        assertEquals(View.VISIBLE, helperText());
    }

    @Test
    public void artNamesComeBackInOrderAfterARestart() throws Exception {
        restart("b", "a", "c");
        list.pause().stop();
        // The fresh instance has only what persistArtNames wrote, so this checks that pausing and
        // stopping the list stored the names in save order.
        restart();
        assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(names().getItemAtPosition(0), names().getItemAtPosition(1), names().getItemAtPosition(2)));
        assertEquals(3, names().getCount());
    }

    @Test
    public void recreatedListKeepsItsDeleteSelection() throws Exception {
        SavedArt art = restart("a", "b");
        longPress(1);
        // The selection of b made by the long press must outlive the recreate.
        list.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        list.get().findViewById(R.id.action_delete).performClick();
        assertEquals(Arrays.asList("a"), art.getArtNames());
    }
}
