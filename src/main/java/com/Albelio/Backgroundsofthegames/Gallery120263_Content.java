/*
 * Photo screen for Gallery120263: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120263 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120263.
 */
public class Gallery120263_Content extends PhotoContentActivity {

    public Gallery120263_Content() {
        super("Gallery120263/gallery_724455_605259_120263/", R.array.Gallery120263_photo_files,
                R.string.Gallery120263_activity_title, Gallery120263.class);
    }
}
