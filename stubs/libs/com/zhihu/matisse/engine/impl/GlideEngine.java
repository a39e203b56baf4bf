// Stand-in for the unserved Matisse library (com.zhihu.matisse): its Glide engine (Glide being the
// engine the app uses for images).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads nothing here, unlike Matisse's GlideEngine, which draws the picker's images through Glide.
 */
public class GlideEngine implements ImageEngine {
}
