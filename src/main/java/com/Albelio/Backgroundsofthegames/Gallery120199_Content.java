/*
 * Photo screen for Gallery120199: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120199 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120199.
 */
public class Gallery120199_Content extends PhotoContentActivity {

    public Gallery120199_Content() {
        super("Gallery120199/gallery_724455_605259_120199/", R.array.Gallery120199_photo_files,
                R.string.Gallery120199_activity_title, Gallery120199.class);
    }
}
