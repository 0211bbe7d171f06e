/*
 * Photo screen for Gallery120207: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120207 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120207.
 */
public class Gallery120207_Content extends PhotoContentActivity {

    public Gallery120207_Content() {
        super("Gallery120207/gallery_724455_605259_120207/", R.array.Gallery120207_photo_files,
                R.string.Gallery120207_activity_title, Gallery120207.class);
    }
}
