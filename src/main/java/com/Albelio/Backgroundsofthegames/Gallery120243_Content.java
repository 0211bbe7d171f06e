/*
 * Photo screen for Gallery120243: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120243 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120243.
 */
public class Gallery120243_Content extends PhotoContentActivity {

    public Gallery120243_Content() {
        super("Gallery120243/gallery_724455_605259_120243/", R.array.Gallery120243_photo_files,
                R.string.Gallery120243_activity_title, Gallery120243.class);
    }
}
