/*
 * Photo screen for Gallery120249: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120249 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120249.
 */
public class Gallery120249_Content extends PhotoContentActivity {

    public Gallery120249_Content() {
        super("Gallery120249/gallery_724455_605259_120249/", R.array.Gallery120249_photo_files,
                R.string.Gallery120249_activity_title, Gallery120249.class);
    }
}
