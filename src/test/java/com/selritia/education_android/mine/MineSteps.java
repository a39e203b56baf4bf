/*
 * Helpers shared by the mine tests, used both to drive the test backend directly over HTTP with
 * OkHttp and to drive Robolectric screens with taps, picker answers and waits. Every backend step
 * goes through call: register, signInByPhone, inviteToken, earnBrokerage and serverUser, and each
 * asserts that the answer's envelope code is 200. signInByPhone and refreshStoredUser write
 * through AppUtil.saveUser, so later app requests carry that user's code. The screen helpers rely
 * on TestSupport's click, idle and waitFor to run queued work before views are inspected.
 */
package com.selritia.education_android.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritia.education_android.config.UrlConfig;
import com.selritia.education_android.model.Bean.User;
import com.selritia.education_android.util.AppUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.selritia.education_android.TestSupport.click;
import static com.selritia.education_android.TestSupport.idle;
import static com.selritia.education_android.TestSupport.nextStarted;
import static com.selritia.education_android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the mine tests: backend calls a test makes itself, and taps, picks and waits. */
final class MineSteps {

    /**
     * A single client serves every backend call, so its connection pool is shared across calls;
     * each call runs synchronously on the test thread.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private MineSteps() {
    }

    /** One POST to the backend stand-in (form fields as name/value pairs); a 200 answer expected. */
    static JsonObject call(String path, String code, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        // Form values are read as name/value pairs, two at a time, and a trailing name without a
        // value is dropped: ("a", "1", "b") adds only a=1.
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // The path is appended to UrlConfig.apiBaseUrl with no separator added, so paths are
        // written without a leading slash.
        Request.Builder request = new Request.Builder().url(UrlConfig.apiBaseUrl + path).post(body.build());
        // The code header identifies the signed-in user; calls made before login pass null and
        // send no such header.
        if (code != null) {
            request.header("code", code);
        }
        // Try-with-resources closes the response even when the assertion below fails.
        try (Response response = HTTP.newCall(request.build()).execute()) {
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // The whole envelope is the assertion message, so a failing call shows the backend's
            // answer. A body with no code field fails with an exception rather than an assertion.
            assertEquals(envelope.toString(), 200, envelope.get("code").getAsInt());
            return envelope;
        } catch (IOException e) {
            // A network failure is rethrown as an AssertionError, so callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** Registers by phone (the SMS code from the stand-in), logs in and stores the user as the login does. */
    static User signInByPhone(BackendServer backend, String phone) {
        // The login answer's data object is mapped straight onto User and saved, the shape the app
        // itself stores.
        User user = new Gson().fromJson(register(backend, phone, null), User.class);
        AppUtil.saveUser(user);
        return user;
    }

    /**
     * Sends a code to the phone, registers with that code read back from the backend, then logs in
     * with a fixed password; a null superior is sent as an empty field. Returns the login data,
     * whose code field serves as the code header of later calls.
     */
    private static JsonObject register(BackendServer backend, String phone, String superior) {
        call("education-login/education/users/sendCode", null, "userPhone", phone);
        call("education-login/education/users/register", null, "userPhone", phone, "userPassword", "secret123",
                "phoneCode", backend.smsCode(phone), "superior", superior == null ? "" : superior);
        return call("education-login/education/users/login", null, "userPhone", phone, "userPassword", "secret123")
                .getAsJsonObject("data");
    }

    /**
     * Asks the backend, authorized by the given user's code, for the superior value that a new
     * user passes when registering under that user.
     */
    static String inviteToken(String code) {
        return call("education-login/education/users/userEncrypt", code).getAsJsonObject("data").get("superior").getAsString();
    }

    /**
     * A user invited by this one buys the year membership (198) the given number of times; each paid
     * purchase gives the inviter 10%, 19.8.
     */
    static void earnBrokerage(BackendServer backend, String inviterCode, String inviteePhone, int purchases) {
        // The invitee registers under the inviter's token, and its own code authorizes the payment
        // calls below.
        String invitee = register(backend, inviteePhone, inviteToken(inviterCode)).get("code").getAsString();
        for (int i = 0; i < purchases; i++) {
            call("education-operation/course/member/payment", invitee, "profileId", "3", "payType", "WXPay");
            // Each round must confirm exactly one payment, so every purchase is settled before the
            // next one is made.
            assertEquals(1, backend.confirmPayments(inviteePhone));
        }
    }

    /** The stored user's record on the backend. */
    static JsonObject serverUser() {
        // Sent with the stored user's code, so a user must have been saved first.
        return call("education-login/education/users/userInfo", AppUtil.getUser().getCode()).getAsJsonObject("data");
    }

    /** Stores the backend's record of the stored user, as the app does after users/userInfo. */
    static void refreshStoredUser() {
        AppUtil.saveUser(new Gson().fromJson(serverUser(), User.class));
    }

    /**
     * An update screen is tested as in a new process: the app's folder is worked out once per process
     * from this test's external storage.
     */
    static void newProcessForUpdate() {
        // Overwrites the static AppConfig.rootDir, so the update screen resolves its folder under
        // this test's external storage.
        com.selritia.education_android.config.AppConfig.rootDir = android.os.Environment.getExternalStorageDirectory() + "/Education/";
    }

    static File imageFile(String name) throws IOException {
        // The file goes in the application's cache directory, and an existing file of the same
        // name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content depends on the name. Its length is 256 plus the name's length, and byte
            // i is i*7 + that length, so "a.png" gives 261 bytes starting 5, 12, 19. Different
            // names therefore give different files.
            byte[] bytes = new byte[256 + name.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (i * 7 + name.length());
            }
            out.write(bytes);
        }
        return file;
    }

    /** Taps an image slot and answers the system picker with a file. */
    static void pickImage(Activity activity, int slot, String name) throws IOException {
        click(activity.findViewById(slot));
        // The tap must start an image GET_CONTENT request for a result. The test then answers it
        // as the picker would, with RESULT_OK and the file's Uri as data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile(name))));
        // Lets the activity's result handling, and any work it posts, finish before the caller
        // checks.
        idle();
    }

    static MaterialDialog showingDialog() {
        // Keeps waiting while the latest dialog is of another type or not yet showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The rows a list page holds (its adapter's data). */
    static List<?> rows(Fragment listPage) {
        // Runs queued work first, so loads already started by the page have landed.
        idle();
        // Reads the fragment's private field named adapter by reflection. A page with no adapter
        // yet yields an empty list; otherwise the adapter must have a getData method.
        Object adapter = org.robolectric.util.ReflectionHelpers.getField(listPage, "adapter");
        return adapter == null ? java.util.Collections.emptyList()
                : (List<?>) org.robolectric.util.ReflectionHelpers.callInstanceMethod(adapter, "getData");
    }

    /**
     * Taps the view with this id under root, and asserts that the next activity started from the
     * given one is screen.
     */
    static void assertOpens(Activity from, View root, int id, Class<? extends Activity> screen) {
        click(root.findViewById(id));
        nextStarted(from, screen);
    }
}
