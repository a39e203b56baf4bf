// Stand-in for the unserved YCVideoPlayer library (org.yczbj.ycvideoplayerlib): one clarity the
// controller offers (its name, its resolution label, its video URL).
package org.yczbj.ycvideoplayerlib.dialog;

public class VideoClarity {

    public final String grade;
    public final String p;
    public final String videoUrl;

    public VideoClarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }
}
