// Stand-in for the unserved casting library (com.example.upnplibrary, a local module wrapping the
// Cling UPnP stack): its constants: the media URL the old cast screen starts with, and the
// playback broadcasts sent to the screens that subscribed to a renderer's events.
package com.example.upnplibrary;

public final class CastConstants {

    /** Sample media the player screen casts when it starts a renderer afresh, on the app's server (the education.apiBaseUrl setting). */
    public static final String PLAY_URL = System.getProperty("education.apiBaseUrl", "http://127.0.0.1:18080/") + "files/video/sample.mp4";

    public static final String ACTION_PLAYING = "com.example.upnplibrary.action.playing";
    public static final String ACTION_PAUSED_PLAYBACK = "com.example.upnplibrary.action.paused_playback";
    public static final String ACTION_STOPPED = "com.example.upnplibrary.action.stopped";
    public static final String ACTION_TRANSITIONING = "com.example.upnplibrary.action.transitioning";

    private CastConstants() {
    }
}
