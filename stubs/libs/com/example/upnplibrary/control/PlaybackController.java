// Stand-in for the unserved casting library (com.example.upnplibrary): the play state the device
// picker keeps from the playback broadcasts (1 playing, 2 paused, 3 stopped).
package com.example.upnplibrary.control;

public class PlaybackController {

    private int playState = 3;

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
