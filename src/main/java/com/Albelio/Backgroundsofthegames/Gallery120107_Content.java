/*
 * Photo screen for Gallery120107: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120107 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120107.
 */
public class Gallery120107_Content extends PhotoContentActivity {

    public Gallery120107_Content() {
        super("Gallery120107/gallery_724455_605259_120107/", R.array.Gallery120107_photo_files,
                R.string.Gallery120107_activity_title, Gallery120107.class);
    }
}
