// Stand-in for the unserved Matisse library (com.zhihu.matisse): starts a pick through the system
// picker and reads the picked items' Uris from its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    private Matisse() {
    }

    public static SelectionCreator from(Activity activity) {
        return new SelectionCreator(activity);
    }

    /** The picked items: the ClipData ones when several came back, else the single data Uri. */
    public static List<Uri> obtainResult(Intent data) {
        // This reads the system picker's ClipData or data Uri, and a null Intent gives an empty
        // list, unlike Matisse, which reads the selection extra its own activity returns.
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
