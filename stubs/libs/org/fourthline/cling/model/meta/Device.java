// Stand-in for the Cling UPnP stack (org.fourthline.cling), used by the unserved casting library:
// a media renderer found on the network. With no network device behind it, it keeps the renderer's
// own transport state (media URI, play/pause/stop, position, volume) that the control actions of
// com.example.upnplibrary.control.PlayControl change.
package org.fourthline.cling.model.meta;

public class Device {

    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";
    public static final String TRANSITIONING = "TRANSITIONING";

    private final DeviceDetails details;
    private String uri;
    private String transportState = STOPPED;
    private long positionMs;
    private int volume = 50;

    public Device(String friendlyName) {
        this.details = new DeviceDetails(friendlyName);
    }

    public DeviceDetails getDetails() {
        return details;
    }

    // Renderer side of the AVTransport and RenderingControl actions; each returns false where a
    // renderer refuses the action in its current state.

    public synchronized boolean setAVTransportURI(String uri) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        this.uri = uri;
        this.positionMs = 0;
        this.transportState = STOPPED;
        return true;
    }

    public synchronized boolean play() {
        if (uri == null) {
            return false;
        }
        transportState = PLAYING;
        return true;
    }

    public synchronized boolean pause() {
        if (!PLAYING.equals(transportState)) {
            return false;
        }
        transportState = PAUSED_PLAYBACK;
        return true;
    }

    public synchronized boolean stop() {
        transportState = STOPPED;
        positionMs = 0;
        return true;
    }

    public synchronized boolean seek(long positionMs) {
        if (uri == null || positionMs < 0) {
            return false;
        }
        this.positionMs = positionMs;
        return true;
    }

    public synchronized boolean setVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return false;
        }
        this.volume = volume;
        return true;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTransportState() {
        return transportState;
    }

    public synchronized long getPositionMs() {
        return positionMs;
    }

    public synchronized int getVolume() {
        return volume;
    }
}
