/*
 * Lists UPnP media renderers on the local network so the user can pick one to cast to, then posts
 * the choice on RxBus and closes. initViews fills the list from what ClingManager already holds,
 * wires the click and registry callbacks, registers a receiver for playback broadcasts and binds
 * ClingUpnpService. The service connection then hands the service to the ClingManager singleton,
 * attaches registryListener and starts a search, so later renderers reach the adapter through
 * onDeviceAdded and onDeviceRemoved. Playback broadcasts are turned into Handler messages that
 * update the activity's PlaybackController and show toasts. onDestroy undoes the receiver and the
 * service binding.
 */
package com.selritia.education_android.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.upnplibrary.control.PlaybackController;
import com.example.upnplibrary.entity.ClingDevice;
import com.example.upnplibrary.entity.ClingDeviceList;
import com.example.upnplibrary.entity.IDevice;
import com.example.upnplibrary.listener.BrowseRegistryListener;
import com.example.upnplibrary.listener.DeviceListChangedListener;
import com.example.upnplibrary.service.ClingUpnpService;
import com.example.upnplibrary.service.manager.ClingManager;
import com.example.upnplibrary.service.manager.DeviceManager;
import com.example.upnplibrary.ui.DevicesAdapter;
import com.example.upnplibrary.util.ClingUtils;
import com.selritia.education_android.R;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.eventbus.event.DeviceHolder;
import com.selritia.education_android.util.PermissionUtil;
import com.selritia.education_android.ui.BaseActivity;

import java.util.Collection;

public class MateMiracastActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PermissionUtil.PermissionCallback {

    @BindView(R.id.toolbar_text)
    TextView toolbarText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_devices)
    ListView mDeviceList;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.wifi_name)
    TextView tvWifiName;

    /**
     * Holds the ClingDevice entries shown in mDeviceList. refreshDeviceList and the registry
     * callbacks write to it, and the item click handler reads from it by position.
     */
    private ArrayAdapter<ClingDevice> deviceAdapter;

    /**
     * Set to this in initViews. The handler's toasts and the Wi-Fi lookups use it, so they must
     * not run before initViews.
     */
    private Context context;
    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is kept in a
     * field rather than a local.
     */
    private BroadcastReceiver playbackReceiver;

    private static final String TAG = "MateMiracastActivity";

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it uses the
     * looper of the thread building the activity, and handleMessage runs there.
     */
    private Handler playbackHandler = new PlaybackHandler();

    /**
     * One controller per activity instance. The handler writes its play state codes.
     */
    private PlaybackController playbackController = new PlaybackController();

    @Override
    protected void initViews() {
        toolbar.setTitle("");
        toolbar.getBackground().setAlpha(255);
        toolbarText.setText("选择投屏设备");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // Created before onRefresh, which clears and refills this adapter.
        deviceAdapter = new DevicesAdapter(context);
        mDeviceList.setAdapter(deviceAdapter);
        // Runs before the service is bound, so it shows only what ClingManager already knows,
        // which may be nothing.
        onRefresh();
        // The registry callback is set here, before bindService, so renderers reported after the
        // connection already have a place to go.
        initListeners();
        registerPlaybackReceiver();
        // The renderers come from the UPnP service: its connection adds the registry listener and
        // searches. Unbound in onDestroy.
        bindService(new Intent(this, ClingUpnpService.class), upnpServiceConnection, BIND_AUTO_CREATE);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mate_miracast;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    /**
     * The four action strings must match the ones compared in PlaybackReceiver.onReceive; any
     * action not listed here never reaches it.
     */
    private void registerPlaybackReceiver() {
        playbackReceiver = new PlaybackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.upnplibrary.action.playing");
        intentFilter.addAction("com.example.upnplibrary.action.paused_playback");
        intentFilter.addAction("com.example.upnplibrary.action.stopped");
        intentFilter.addAction("com.example.upnplibrary.action.transitioning");
        registerReceiver(playbackReceiver, intentFilter);
    }

    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Log.e(TAG, "Receive playback intent:" + action);
            if ("com.example.upnplibrary.action.playing".equals(action)) {
                // Each action maps to one VideoPlayerActivity code. The work runs later in
                // PlaybackHandler.handleMessage, not in onReceive. An action outside the four is
                // logged and then ignored.
                playbackHandler.sendEmptyMessage(VideoPlayerActivity.PLAY_ACTION);

            } else if ("com.example.upnplibrary.action.paused_playback".equals(action)) {
                playbackHandler.sendEmptyMessage(VideoPlayerActivity.PAUSE_ACTION);

            } else if ("com.example.upnplibrary.action.stopped".equals(action)) {
                playbackHandler.sendEmptyMessage(VideoPlayerActivity.STOP_ACTION);

            } else if ("com.example.upnplibrary.action.transitioning".equals(action)) {
                playbackHandler.sendEmptyMessage(VideoPlayerActivity.TRANSITIONING_ACTION);
            }
        }
    }

    /**
     * Only PLAY, PAUSE and STOP change playbackController's state (1, 2, 3). TRANSITIONING only
     * shows a toast, and unknown codes fall through to default with no effect.
     */
    private final class PlaybackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VideoPlayerActivity.PLAY_ACTION:
                    Log.i(TAG, "Execute PLAY_ACTION");
                    Toast.makeText(context, "正在投放", Toast.LENGTH_SHORT).show();
                    playbackController.setPlayState(1);
                    break;

                case VideoPlayerActivity.TRANSITIONING_ACTION:
                    Log.i(TAG, "Execute TRANSITIONING_ACTION");
                    Toast.makeText(context, "正在连接", Toast.LENGTH_SHORT).show();
                    break;

                case VideoPlayerActivity.PAUSE_ACTION:
                    Log.i(TAG, "Execute PAUSE_ACTION");
                    playbackController.setPlayState(2);
                    break;

                case VideoPlayerActivity.STOP_ACTION:
                    Log.i(TAG, "Execute STOP_ACTION");
                    playbackController.setPlayState(3);
                    break;

                case VideoPlayerActivity.ERROR_ACTION:
                    Log.e(TAG, "Execute ERROR_ACTION");
                    Toast.makeText(context, "投放失败", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * On connect, this installs the service and a new DeviceManager in the ClingManager singleton.
     * It adds registryListener before calling searchDevices.
     */
    private ServiceConnection upnpServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ClingUpnpService upnpService;
            Log.e(TAG, "mUpnpServiceConnection onServiceConnected");
            // Assumes the binder is a ClingUpnpService.LocalBinder; any other binder type throws
            // ClassCastException.
            upnpService = ((ClingUpnpService.LocalBinder) service).getService();
            ClingManager clingUpnpServiceManager = ClingManager.getInstance();
            clingUpnpServiceManager.setUpnpService(upnpService);
            clingUpnpServiceManager.setDeviceManager(new DeviceManager());
            clingUpnpServiceManager.getRegistry().addListener(registryListener);
            clingUpnpServiceManager.searchDevices();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG, "mUpnpServiceConnection onServiceDisconnected");
            // Clears only the singleton's service reference. The registry listener and the device
            // manager set on connect are left in place.
            ClingManager.getInstance().setUpnpService(null);
        }
    };

    /**
     * A single listener instance. initListeners gives it the callback that feeds deviceAdapter,
     * and the connection adds it to the registry.
     */
    private BrowseRegistryListener registryListener = new BrowseRegistryListener();

    private void initListeners() {
        mRefreshLayout.setOnRefreshListener(this);
        mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position indexes the adapter's current contents, which the registry
                // callbacks may have changed since the last refresh.
                ClingDevice device = deviceAdapter.getItem(position);
                if (ClingUtils.isNull(device)) {
                    return;
                }
                // The choice is stored in ClingManager before the inner device is checked. When
                // getDevice() is null, the selection stays stored but nothing is posted and the
                // activity stays open.
                ClingManager.getInstance().setSelectDevice(device);
                if (ClingUtils.isNull(device.getDevice())) {
                    return;
                }
                DeviceHolder deviceHolder = new DeviceHolder();
                deviceHolder.setDevice(device);
                // The chosen device leaves this screen only through this RxBus post, made just
                // before finish().
                RxBus.getInstance().post(deviceHolder);
                finish();
            }
        });
        registryListener.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(IDevice device) {
                // Adapter changes notify the ListView, which must happen on the UI thread, so each
                // change is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Casts without checking, so every reported IDevice must be a ClingDevice.
                        deviceAdapter.add((ClingDevice) device);
                    }
                });
            }

            @Override
            public void onDeviceRemoved(IDevice device) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ArrayAdapter.remove finds the entry by equals and does nothing if it is
                        // absent.
                        deviceAdapter.remove((ClingDevice) device);
                    }
                });
            }
        });
        // All three permissions must be held to read the SSID here. Otherwise a request with code
        // 17 is made, and onPermissionResult repeats the SSID display once permission is granted.
        if (com.yanzhenjie.permission.AndPermission.hasPermission(this, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (ClingUtils.isWifiConnected(context)) {
                // Strips every double quote from the SSID, so "\"Classroom\"" becomes Classroom
                // before it is put into the name_wifi format string.
                String ssid = ClingUtils.getWifiName(context).replaceAll("\"", "");
                tvWifiName.setText(String.format(context.getResources().getString(R.string.name_wifi),ssid));
            }
        } else {
            // Request code 17 must match the case in onPermissionResult, or the result is ignored.
            PermissionUtil.checkAndRequestPermissions(this, new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                            17);
        }
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        mDeviceList.setEnabled(false);
        mRefreshLayout.setRefreshing(false);
        refreshDeviceList();
        mDeviceList.setEnabled(true);
    }

    /**
     * Stores the collection in the ClingDeviceList singleton even when it is null. The adapter is
     * only cleared and refilled for a non-null collection, so a null result keeps the current
     * rows.
     */
    private void refreshDeviceList() {
        Collection<ClingDevice> devices = ClingManager.getInstance().getDmrDevices();
        ClingDeviceList.getInstance().setClingDeviceList(devices);

        if (devices != null) {
            deviceAdapter.clear();
            deviceAdapter.addAll(devices);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, boolean granted) {
        // Only request code 17 is handled; any other code falls through without effect.
        switch (requestCode) {
            case 17:
                if (granted) {
                    if (ClingUtils.isWifiConnected(context)) {
                        String ssid = ClingUtils.getWifiName(context).replaceAll("\"", "");
                        tvWifiName.setText(String.format(context.getResources().getString(R.string.name_wifi),ssid));
                    }
                    Log.i(TAG, "已获取所有权限");
                } else {
                    // On denial the Wi-Fi name label is left unset, and the device list still
                    // works without it.
                    Toast.makeText(this, "App申请的权限已被拒绝,为了能正常使用,请进入设置--权限管理打开WIFI权限", Toast.LENGTH_LONG).show();
                    Log.i(TAG, "App申请的权限已被拒绝,为了能正常使用,请进入设置--权限管理打开相关权限");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to PermissionUtil with this activity as the callback target.
        PermissionUtil.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued playback messages so that no toast is shown after the activity is
        // destroyed.
        playbackHandler.removeCallbacksAndMessages(null);
        // If initViews never ran, the receiver was never registered and unregisterReceiver throws
        // IllegalArgumentException.
        unregisterReceiver(playbackReceiver);
        unbindService(upnpServiceConnection);
    }
}
