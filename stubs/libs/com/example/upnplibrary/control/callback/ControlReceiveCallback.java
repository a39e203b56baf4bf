// Stand-in for the unserved casting library (com.example.upnplibrary): a control callback that
// also receives the renderer's state (receive), both API generations as in ControlCallback.
package com.example.upnplibrary.control.callback;

import com.example.upnplibrary.entity.ControlResponse;
import com.example.upnplibrary.model.Response;

public abstract class ControlReceiveCallback extends ControlCallback {

    public void receive(ControlResponse response) {
    }

    public void receive(Response response) {
        receive((ControlResponse) response);
    }
}
