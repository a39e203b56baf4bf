// Stand-in for the unserved casting library (com.example.upnplibrary): the answer to a control
// action (newer API generation); the same answer as ControlResponse.
package com.example.upnplibrary.model;

import com.example.upnplibrary.entity.ControlResponse;

public class Response extends ControlResponse {

    public Response(String transportState, String message) {
        super(transportState, message);
    }
}
