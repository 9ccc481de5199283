/*
 * Checks the shared helpers that the screens use, with the stub server running. The checks cover
 * the following: AppUtils.request builds its parameters on the caller's thread and answers on the
 * main thread; a failure to build is reported before request returns; HttpRequest turns an HTTP
 * failure into an error on the main thread; the image picker hands back the chosen path; and
 * substringBetween treats null markers as ends. Callbacks record what they saw in the events list,
 * and Await polls that list until an entry arrives.
 */
package com.zenmelin.simplebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.box.base.net.HttpRequest;
import app.box.ui.base.ApiCallback;
import app.ui.box.util.ActivityNavigator;
import app.ui.feature.util.AppUtils;
import picker.image.core.ImagePickerActivity;
import stubs.StubServer;

/** The rules of the shared helpers that every screen stands on. */
@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {
    /**
     * Holds the callback outcomes in order. JUnit makes a new instance for each test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void requestBuildsOnCallerAndAnswersOnMainThread() {
        AppUtils.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add("success " + reply.getInt("code"));
                // Throwing after the success is recorded checks that a failure inside onSuccess is
                // not turned into an onError call. The events must hold only the success entry.
                throw new JSONException("a reply the screen cannot read is only logged");
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public JSONObject buildParams(JSONObject params) throws JSONException {
                // The test calls request from the main thread, so the caller's thread is the main
                // thread here.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // The stub server answers this API type with code 1.
                return params.put("type", "app.function.addVisit").put("verName", "1.0").put("FunctionID", 7);
            }
        });
        Await.until(() -> !events.isEmpty());
        assertEquals(List.of("success 1"), events);
    }

    @Test
    public void requestWithUnbuildableParamsFailsAtOnce() {
        AppUtils.request(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject reply) {
                events.add("success");
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public JSONObject buildParams(JSONObject params) throws JSONException {
                throw new JSONException("no field");
            }
        });
        // There is no wait here: the error must already be recorded, carrying the exception's
        // message, when request returns.
        assertEquals(List.of("error no field"), events);
    }

    @Test
    public void failedHttpRequestReportsErrorOnMainThread() {
        // This URL is expected to fail, and the error message is "HTTP " followed by the status
        // code.
        new HttpRequest("http://files.simplebox.example/missing").send(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                events.add("success");
            }

            @Override
            public void onError(String message) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                events.add("error " + message);
            }
        });
        Await.until(() -> !events.isEmpty());
        assertEquals(List.of("error HTTP 404"), events);
    }

    @Test
    public void pickerAnswersWithThePickedFilesPath() {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Creating the picker immediately starts the system ACTION_PICK intent.
        Intent systemPick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, systemPick.getAction());
        // Feeding back a file URI acts as the system picker's answer.
        shadowOf(picker).receiveResult(systemPick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.png"))));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The path comes back in the select_result string-list extra, and getResultPath unpacks it
        // for the PICK_IMAGE request code.
        assertEquals(List.of("/sdcard/DCIM/a.png"), shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
        assertEquals("/sdcard/DCIM/a.png", ActivityNavigator.getResultPath(picker, ActivityNavigator.PICK_IMAGE, Activity.RESULT_OK, shadowOf(picker).getResultIntent()));
        // Any other request code gives null.
        assertNull(ActivityNavigator.getResultPath(picker, 24, Activity.RESULT_OK, shadowOf(picker).getResultIntent()));
    }

    @Test
    public void substringBetweenTreatsNullMarkersAsEnds() {
        assertEquals("b", AppUtils.substringBetween("a(b)c", "(", ")"));
        // With a null start, the text runs from the beginning up to the end marker, or to the end
        // of the text when that marker is absent.
        assertEquals("abc", AppUtils.substringBetween("abc@small", null, "@"));
        assertEquals("abc", AppUtils.substringBetween("abc", null, "@"));
        assertEquals("c", AppUtils.substringBetween("a:c", ":", null));
        // A start marker that is not found gives null, as does a found start with no end after it,
        // or null text.
        assertNull(AppUtils.substringBetween("abc", "x", null));
        assertNull(AppUtils.substringBetween("a(bc", "(", ")"));
        assertNull(AppUtils.substringBetween(null, "(", ")"));
    }
}
