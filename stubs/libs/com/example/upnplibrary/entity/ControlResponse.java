// Stand-in for the unserved casting library (com.example.upnplibrary): the answer to a control
// action (older API generation): the renderer's transport state, or why the action failed.
package com.example.upnplibrary.entity;

public class ControlResponse {

    private final String transportState;
    private final String message;

    public ControlResponse(String transportState, String message) {
        this.transportState = transportState;
        this.message = message;
    }

    @Override
    public String toString() {
        return transportState + (message != null ? ": " + message : "");
    }
}
