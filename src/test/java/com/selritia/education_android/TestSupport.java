/*
 * Static helpers shared by the screen tests. isolate() resets the state that outlives one test in
 * this JVM, and startBackend() binds the server to the app's own API port. signIn() and codeApi()
 * call the app's Retrofit services synchronously. The screen helpers cover building screens,
 * tapping, reading text and finding fragments. open() records every screen it builds in a shared
 * list, and closeAll() destroys that list in @After. Anything that answers on another thread is
 * reached through waitFor, which alternates main-looper idles with short real sleeps up to a 30 s
 * limit.
 */
package com.selritia.education_android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.upnplibrary.service.ClingUpnpService;
import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.eventbus.RxBus;
import com.selritia.education_android.model.BaseObjectResponse;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.service.UserApi;
import com.selritia.education_android.util.AppUtil;
import com.selritia.education_android.util.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test steps: a clean start, the backend stand-in on UrlConfig's port, a signed-in user as the
 * app stores one, and the taps, reads and waits the screen tests make.
 */
public final class TestSupport {

    /**
     * Static, so it spans tests in this JVM. open() and track() append in opening order;
     * closeAll() empties it.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TestSupport() {
    }

    /**
     * Starts a test clean of what earlier tests leave in this JVM: the stored user (SharedPrefsUtil keeps
     * the preferences of the first test's application), the RxBus whose subscribers include the activities
     * of earlier tests (never destroyed), ButterKnife's static click debounce (left on by a test that ended
     * before its reset ran), the cart count and the pay stand-in's answer.
     */
    public static void isolate() {
        AppUtil.clearUser(AppUtil.getUser());
        // Drops the bus that activities from earlier tests subscribed to, so their handlers no
        // longer receive events posted in this test.
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppUtil.setCurrentIndex(0);
        com.tsy.sdk.pay.a.setPaidForTest(false);
    }

    public static BackendServer startBackend() {
        // Parsing the port from apiBaseUrl makes the app's requests reach this server.
        // URI.getPort() gives -1 when the URL names no port.
        return BackendServer.start(URI.create(UrlConfig.apiBaseUrl).getPort());
    }

    /** Signs in through users/weChatLogin, as the WeChat button does, and stores the user as LoginActivity does. */
    public static User signIn(String openId) {
        Map<String, String> form = new HashMap<>();
        form.put("openId", openId);
        // The nickname becomes "tester " + openId, so signIn("circle-poster") produces the
        // nickname "tester circle-poster" that the feed tests check.
        form.put("userNickname", "tester " + openId);
        // toBlocking().first() waits on the calling thread for the one response, so the user is
        // saved before signIn returns, without idling the looper.
        BaseObjectResponse<User> response = RetrofitManager.getInstance().getRetrofit().create(UserApi.class)
                .weChatLogin(form).toBlocking().first();
        AppUtil.saveUser(response.getData());
        return response.getData();
    }

    /** A service of the app's API as the app calls it for the signed-in user (with the user's code). */
    public static <T> T codeApi(Class<T> service) {
        return RetrofitManager.getInstance().getAltRetrofit().create(service);
    }

    /** A file the backend serves, fetched with a client of the test's time (the TLS host needs its trust settings). */
    public static byte[] download(String url) throws IOException {
        // A plain OkHttpClient rather than the app's; any status other than 200 fails the test,
        // and try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    /** The casting service as bindService creates it (Robolectric hands a binder only when the test registers it). */
    public static void castingService() {
        Application app = RuntimeEnvironment.getApplication();
        // A ClingUpnpService is created and its binder registered for that component, so a later
        // bindService for it gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClingUpnpService.class),
                Robolectric.setupService(ClingUpnpService.class).onBind(null));
    }

    /** Starts and shows the screen; closeAll() destroys it, so its RxBus subscriptions end with the test. */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        // The controller is tracked before the looper is idled, so closeAll() still destroys the
        // screen if work run by idle() throws.
        A activity = track(Robolectric.buildActivity(type, intent).setup()).get();
        idle();
        return activity;
    }

    /** A screen the test started itself, for closeAll() to take down. */
    public static <A extends Activity> ActivityController<A> track(ActivityController<A> controller) {
        OPENED.add(controller);
        return controller;
    }

    /** Takes down the screens open() started, the last first. */
    public static void closeAll() {
        // Reversing makes the last opened screen go down first; for example, a ShareInfoActivity
        // opened over MainActivity is destroyed before MainActivity.
        Collections.reverse(OPENED);
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the screen itself or by the test
            }
        }
        // Cleared so the next test's closeAll() does not touch screens that are already destroyed.
        OPENED.clear();
    }

    /** The screen this one started last, which must be of the expected class. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the Intent from the queue, so each call reads a different
        // start; a second call sees the one after.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen's fragment of this type, or a page's own fragment (as the circle page's feed). */
    @SuppressWarnings("unchecked")
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Checks each top-level fragment, then that fragment's direct children; the first match
        // wins, and deeper nesting is not searched. It throws rather than returning null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return (T) child;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The TextView under root showing exactly this text (null when none does). */
    public static TextView findText(View root, String text) {
        // Matches the whole text exactly, depth-first in child order, and returns the first match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View view) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Clicks, then lets the click's work and ButterKnife's debounce reset run. */
    public static void click(View view) {
        // performClick() returns false when the view has no click listener, so the assertion
        // catches a tap on a view that does nothing.
        assertTrue(view.performClick());
        idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Starts a pull-to-refresh of a list page as the layout's spinner does when it ends. */
    public static void pullToRefresh(Fragment listPage) {
        SwipeRefreshLayout layout = listPage.getView().findViewById(R.id.beautifulRefreshLayout);
        // Setting refreshing from code does not notify the listener, so the private mListener is
        // read and called directly, as a finished pull would call it.
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Confirms the showing alert dialog with its positive button. */
    public static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an item of the showing single-choice dialog (-1: none) and confirms it. */
    public static void choose(int index) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The index is set first; the positive click then goes through click(), which asserts the
        // tap was handled and idles the looper.
        dialog.setSelectedIndex(index);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    public static void idle() {
        // Runs every task due at the looper's current time without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long (real time, so background answers arrive meanwhile). */
    public static void idleFor(long millis) {
        // The deadline is real time, so idleFor(1500) gives about 75 rounds of idle plus a 20 ms
        // sleep.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns interruption into a test failure, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (requests and downloads answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is tested before the first idle, so one that already holds returns without
        // running the looper. The failure message adds the latest toast, because the screens show
        // failed requests as toasts.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            }
            idle();
            sleep(20);
        }
    }
}
