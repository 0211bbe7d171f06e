/*
 * Photo screen for Gallery120228: passes PhotoContentActivity its asset folder, file-name array,
 * title and Gallery120228 as the up target.
 */
package com.Albelio.Backgroundsofthegames;

/**
 * A photo of Gallery120228.
 */
public class Gallery120228_Content extends PhotoContentActivity {

    public Gallery120228_Content() {
        super("Gallery120228/gallery_724455_605259_120228/", R.array.Gallery120228_photo_files,
                R.string.Gallery120228_activity_title, Gallery120228.class);
    }
}
