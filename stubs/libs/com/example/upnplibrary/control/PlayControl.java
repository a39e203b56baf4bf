// Stand-in for the unserved casting library (com.example.upnplibrary): the control actions
// (AVTransport, RenderingControl) on the selected renderer, answering through the caller's
// callback: success with the renderer's new transport state, or fail when no renderer is selected
// or the renderer refuses the action. Each transport state change is also reported to ClingManager,
// which broadcasts it to subscribed screens. The play state the screens keep (1 playing, 2 paused,
// 3 stopped) starts stopped, since nothing has been cast yet. Both API generations' names are here.
package com.example.upnplibrary.control;

import com.example.upnplibrary.control.callback.ControlCallback;
import com.example.upnplibrary.control.callback.ControlReceiveCallback;
import com.example.upnplibrary.model.Device;
import com.example.upnplibrary.model.Response;
import com.example.upnplibrary.service.manager.ClingManager;

public class PlayControl {

    private static final int STOP = 3;

    private int state = STOP;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setCurrentState(int state) {
        this.state = state;
    }

    public int getCurrentState() {
        return state;
    }

    /** Sets a new media URL on the renderer and plays it. */
    public void playNew(String url, ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer == null) {
            return;
        }
        if (!renderer.setAVTransportURI(url)) {
            fail(callback, renderer, "no media URL");
            return;
        }
        ClingManager.getInstance().onTransportState(org.fourthline.cling.model.meta.Device.TRANSITIONING);
        act(callback, renderer, renderer.play(), "no media to play");
    }

    public void play(ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer != null) {
            act(callback, renderer, renderer.play(), "no media to play");
        }
    }

    public void pause(ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer != null) {
            act(callback, renderer, renderer.pause(), "not playing");
        }
    }

    public void stop(ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer != null) {
            act(callback, renderer, renderer.stop(), "cannot stop");
        }
    }

    /** Seeks the renderer to this position in milliseconds. */
    public void seek(int positionMs, ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer == null) {
            return;
        }
        if (renderer.seek(positionMs)) {
            callback.success(new Response(renderer.getTransportState(), null));
        } else {
            fail(callback, renderer, "cannot seek");
        }
    }

    /** Sets the renderer's volume, 0 to 100. */
    public void setVolume(int volume, ControlCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer == null) {
            return;
        }
        if (renderer.setVolume(volume)) {
            callback.success(new Response(renderer.getTransportState(), null));
        } else {
            fail(callback, renderer, "volume out of range");
        }
    }

    /** Asks the renderer for its transport state: receive, then success. */
    public void requestState(ControlReceiveCallback callback) {
        org.fourthline.cling.model.meta.Device renderer = renderer(callback);
        if (renderer == null) {
            return;
        }
        Response response = new Response(renderer.getTransportState(), null);
        callback.receive(response);
        callback.success(response);
    }

    public void requestStatus(ControlReceiveCallback callback) {
        requestState(callback);
    }

    private static org.fourthline.cling.model.meta.Device renderer(ControlCallback callback) {
        Device selected = ClingManager.getInstance().getSelected();
        if (selected == null || selected.getDevice() == null) {
            callback.fail(new Response(null, "no renderer selected"));
            return null;
        }
        return selected.getDevice();
    }

    private static void act(ControlCallback callback, org.fourthline.cling.model.meta.Device renderer,
                            boolean done, String refusal) {
        if (!done) {
            fail(callback, renderer, refusal);
            return;
        }
        String transportState = renderer.getTransportState();
        ClingManager.getInstance().onTransportState(transportState);
        callback.success(new Response(transportState, null));
    }

    private static void fail(ControlCallback callback, org.fourthline.cling.model.meta.Device renderer, String why) {
        callback.fail(new Response(renderer.getTransportState(), why));
    }
}
