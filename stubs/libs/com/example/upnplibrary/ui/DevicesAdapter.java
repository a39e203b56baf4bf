// Stand-in for the unserved casting library (com.example.upnplibrary): the device picker's list
// adapter, one row per renderer showing its friendly name.
package com.example.upnplibrary.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.upnplibrary.entity.ClingDevice;

public class DevicesAdapter extends ArrayAdapter<ClingDevice> {

    public DevicesAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
