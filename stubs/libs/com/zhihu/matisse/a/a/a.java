// Stand-in for the unserved Matisse library (com.zhihu.matisse), under the callers' obfuscated
// name of its Glide engine (Glide being the engine the app uses for images).
package com.zhihu.matisse.a.a;

import com.zhihu.matisse.engine.ImageEngine;

public class a implements ImageEngine {
}
