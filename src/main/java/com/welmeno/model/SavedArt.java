/*
 * Keeps one process-wide instance holding the art names in memory, with each drawing in a PNG file
 * named after it. The first getInstance reads the names from a JSON array in private
 * SharedPreferences. saveArt and removeArt change only the in-memory list and the files, so the
 * order survives a restart only after persistArtNames has written it.
 */
package com.welmeno.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * The app's one store of art: the names in the order they were saved, and each drawing as a PNG in
 * the app's own files.
 */
public class SavedArt {

    private static final String PREF_NAME = "savedArt";
    private static final String ART_NAMES = "artNames";

    private static SavedArt sInstance;

    private final File mDir;
    private final LinkedList<String> mArtNames = new LinkedList<>();

    /**
     * The first call loads the names that persistArtNames wrote.
     */
    public static SavedArt getInstance(Context context) {
        if (sInstance == null) {
            // The application context keeps the long-lived instance from holding on to the
            // activity that first asked.
            sInstance = new SavedArt(context.getApplicationContext());
        }
        return sInstance;
    }

    private SavedArt(Context context) {
        mDir = context.getFilesDir();
        try {
            // With nothing stored, the "[]" default gives an empty list; stored text that is not a
            // JSON array ends in IllegalStateException.
            JSONArray names = new JSONArray(prefs(context).getString(ART_NAMES, "[]"));
            for (int i = 0; i < names.length(); i++) {
                mArtNames.add(names.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private File artFile(String name) {
        // "Sun" maps to Sun.png in the files directory, so saving under a name again overwrites
        // that file.
        return new File(mDir, name + ".png");
    }

    public LinkedList<String> getArtNames() {
        // Callers get the field itself, and their changes are what persistArtNames writes.
        return mArtNames;
    }

    public void persistArtNames(Context context) {
        prefs(context).edit().putString(ART_NAMES, new JSONArray(mArtNames).toString()).apply();
    }

    /**
     * Stores the drawing under the name, which is listed once however often it is saved.
     */
    public void saveArt(String name, Bitmap drawing) throws IOException {
        try (FileOutputStream out = new FileOutputStream(artFile(name))) {
            // PNG is lossless, so the quality of 100 does not change the output.
            drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The name is only listed once the file write has returned without an exception, and a
        // repeated save keeps its first place.
        if (!mArtNames.contains(name)) {
            mArtNames.add(name);
        }
    }

    public Bitmap loadArt(String name) {
        // A name with no file decodes to null.
        return BitmapFactory.decodeFile(artFile(name).getPath());
    }

    public void removeArt(String name) {
        mArtNames.remove(name);
        artFile(name).delete();
    }
}
