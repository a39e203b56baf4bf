/*
 * Butter Knife binding for LocalVideoActivity. The constructor finds the required video_player
 * view, failing if the layout lacks it, and stores it in the activity's videoPlayer field. unbind
 * clears that field and throws if it is called a second time.
 */
package com.selritia.education_android.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selritia.education_android.R;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

public class LocalVideoActivity_ViewBinding implements Unbinder {
  private LocalVideoActivity target;

  @UiThread
  public LocalVideoActivity_ViewBinding(LocalVideoActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
