/*
 * Photo screen for Gallery120239: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120239 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120239.
 */
public class Gallery120239_Content extends PhotoContentActivity {

    public Gallery120239_Content() {
        super("Gallery120239/gallery_724455_605259_120239/", R.array.Gallery120239_photo_files,
                R.string.Gallery120239_activity_title, Gallery120239.class);
    }
}
