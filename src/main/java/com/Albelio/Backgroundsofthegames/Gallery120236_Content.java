/*
 * Photo screen for Gallery120236: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120236 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120236.
 */
public class Gallery120236_Content extends PhotoContentActivity {

    public Gallery120236_Content() {
        super("Gallery120236/gallery_724455_605259_120236/", R.array.Gallery120236_photo_files,
                R.string.Gallery120236_activity_title, Gallery120236.class);
    }
}
