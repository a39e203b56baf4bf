// Stand-in for the unserved Matisse library (com.zhihu.matisse): the image engine a pick is given.
// The system picker shows its own thumbnails, so the engine carries no members.
package com.zhihu.matisse.engine;

/**
 * Empty here, whereas Matisse's ImageEngine declares the methods that load thumbnails and images.
 */
public interface ImageEngine {
}
