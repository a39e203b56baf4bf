// Stand-in for the unserved casting library (com.example.upnplibrary): the result callback of a
// control action. The library answers with a Response; callers written against the older
// generation override the ControlResponse methods, which the Response ones hand on to.
package com.example.upnplibrary.control.callback;

import com.example.upnplibrary.entity.ControlResponse;
import com.example.upnplibrary.model.Response;

public abstract class ControlCallback {

    public void success(ControlResponse response) {
    }

    public void fail(ControlResponse response) {
    }

    public void success(Response response) {
        success((ControlResponse) response);
    }

    public void fail(Response response) {
        fail((ControlResponse) response);
    }
}
