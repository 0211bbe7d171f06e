/*
 * Base of the per-gallery photo screens. The subclass constructor supplies the folder, photo
 * array, title and gallery class. onCreate builds the asset path from the intent's index, then
 * shows the image from ImageCache or leaves a tagged ImageView for ImageLoadTask to fill. The
 * gallery class name is the sole up target.
 */
package com.Albelio.Backgroundsofthegames;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * One photo of a gallery, under the gallery's title: the entry "index_position" of the gallery's
 * photo array. Each GalleryNNN_Content names its folder, array, title and gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    /**
     * Shared by all instances; it holds no state.
     */
    private static final ParentActivityChecker parentChecker = new ParentActivityChecker();

    private final String folder;
    private final int photoArrayId;
    private final int titleId;
    private final String galleryClassName;

    protected PhotoContentActivity(String folder, int photoArrayId, int titleId, Class<?> gallery) {
        this.folder = folder;
        this.photoArrayId = photoArrayId;
        this.titleId = titleId;
        this.galleryClassName = gallery.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoArrayId);
        // A missing extra means index 0; e.g. index 1 with array entries [a.jpg, b.jpg] gives
        // folder + b.jpg. An index past the end of the array throws.
        String assetPath = folder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // Tagged before the lookup so that a task started on a miss can confirm, when it finishes,
        // that the view still wants this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {galleryClassName};
    }
}
