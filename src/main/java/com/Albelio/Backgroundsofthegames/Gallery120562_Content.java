/*
 * Photo screen for Gallery120562: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120562 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120562.
 */
public class Gallery120562_Content extends PhotoContentActivity {

    public Gallery120562_Content() {
        super("Gallery120562/gallery_724455_605259_120562/", R.array.Gallery120562_photo_files,
                R.string.Gallery120562_activity_title, Gallery120562.class);
    }
}
