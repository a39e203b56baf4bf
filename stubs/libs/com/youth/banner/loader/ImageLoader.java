// Stand-in for the unserved youth Banner library (com.youth.banner): the image loader the app
// subclasses; the banner asks it to show each image in the ImageView it creates.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
