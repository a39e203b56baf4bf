// Stand-in for the unserved Matisse library (com.zhihu.matisse): builds the pick and starts the
// system picker (ACTION_GET_CONTENT, or ACTION_PICK where nothing answers it) for a result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionCreator {

    private final Activity activity;
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    private boolean countable;
    private int maxSelectable = 1;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    public SelectionCreator choose(Set<MimeType> types) {
        this.mimeTypes = types != null && !types.isEmpty() ? types : MimeType.ofAll();
        return this;
    }

    /** Numbers the picked items. */
    public SelectionCreator countable(boolean countable) {
        // forResult never reads this, nor the orientation, thumbnail scale or image engine, so the
        // system picker ignores them all, unlike Matisse's own picker screen.
        this.countable = countable;
        return this;
    }

    /** More than one lets the picker return several items. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // No bound is checked and only "above one or not" reaches the picker, whereas Matisse
        // rejects values below one and stops the pick at this count.
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** -1 leaves the picker's orientation free. */
    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /** Opens the picker; the result comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        boolean images = true;
        boolean videos = true;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
            images &= type.mimeType.startsWith("image/");
            videos &= type.mimeType.startsWith("video/");
        }
        String type = images ? "image/*" : videos ? "video/*" : "*/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK,
                    videos ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pick, requestCode);
        }
    }
}
