/*
 * Photo screen for Gallery120246: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120246 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120246.
 */
public class Gallery120246_Content extends PhotoContentActivity {

    public Gallery120246_Content() {
        super("Gallery120246/gallery_724455_605259_120246/", R.array.Gallery120246_photo_files,
                R.string.Gallery120246_activity_title, Gallery120246.class);
    }
}
