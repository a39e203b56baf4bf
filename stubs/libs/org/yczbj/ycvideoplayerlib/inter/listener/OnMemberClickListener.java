// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): the member prompt's buttons
// (1101 sign in, 1102 become a member, 1103 buy the course).
package org.yczbj.ycvideoplayerlib.inter.listener;

public interface OnMemberClickListener {
    void onClick(int type);
}
