/*
 * Photo screen for Gallery120231: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120231 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120231.
 */
public class Gallery120231_Content extends PhotoContentActivity {

    public Gallery120231_Content() {
        super("Gallery120231/gallery_724455_605259_120231/", R.array.Gallery120231_photo_files,
                R.string.Gallery120231_activity_title, Gallery120231.class);
    }
}
