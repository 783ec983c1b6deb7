/*
 * Tests the image-source screen, reached through the splash screen's start button. Its gallery and
 * camera layouts either request permissions or start pick and capture intents, and a returned
 * image is forwarded to the editor. setUp resets the static captured path, clears FileProvider's
 * static root cache and denies camera and storage, so each test grants exactly what it needs.
 * started() empties the activity's start queues on every call, so each assertion sees only what
 * the latest action started.
 */
package com.mellavio.hdflowerphotoframe;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellavio.hdflowerphotoframe.activity.MainActivity;
import com.mellavio.hdflowerphotoframe.activity.SelectImageActivity;
import com.mellavio.hdflowerphotoframe.activity.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ProvidersRunner.class)
public class SelectImageActivityTest {

    @Before
    public void setUp() {
        // The path is static and would otherwise carry over from a previous test's capture.
        SelectImageActivity.capturedImagePath = null;
        // FileProvider caches its roots statically; each test has a new external-files dir
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Both permissions start denied, so gallery and camera clicks request them unless the test
        // grants them first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    private SelectImageActivity open() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.startButton).performClick();
        // The activity is built from the intent the splash screen actually sent.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        SelectImageActivity a = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        // Discards anything started while the activity was created, so tests see only starts
        // caused by their own clicks.
        started(a);
        return a;
    }

    /** Drains the start queues; returns what was started, permission requests left out. */
    private static List<ShadowActivity.IntentForResult> started(Activity a) {
        List<ShadowActivity.IntentForResult> out = new ArrayList<>();
        // Permission requests appear as for-result starts with ACTION_REQUEST_PERMISSIONS; they
        // are dropped here and read instead through getLastRequestedPermission.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())) out.add(r);
        }
        // Empties the plain start queue too, so a later call starts from an empty state.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        return out;
    }

    private static ShadowActivity.IntentForResult only(List<ShadowActivity.IntentForResult> started) {
        // Fails unless exactly one start was recorded, which also catches duplicate launches.
        assertEquals(1, started.size());
        return started.get(0);
    }

    private static void grant(String... p) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
    }

    private static void setCamera(Activity a, boolean present) {
        // Sets FEATURE_CAMERA_ANY, the feature the camera tests switch on and off.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, present);
    }

    private static String snackbarText(View v) {
        // Walks the tree depth first; a match found in a later child replaces an earlier one, and
        // null means no snackbar text view exists.
        String found = null;
        if (v.getId() == com.google.android.material.R.id.snackbar_text) found = ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = snackbarText(((ViewGroup) v).getChildAt(i));
                if (t != null) found = t;
            }
        }
        return found;
    }

    private static String snackbarText(Activity a) {
        // Idling first lets a posted snackbar attach to the window before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return snackbarText(a.getWindow().getDecorView());
    }

    private static void assertGalleryPick(ShadowActivity.IntentForResult started) {
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void galleryOpensPickerOrRequestsStorage() {
        SelectImageActivity a = open();
        a.findViewById(R.id.galleryLayout).performClick();
        // Without storage permission the click starts nothing and requests WRITE_EXTERNAL_STORAGE
        // under code 100.
        assertTrue(started(a).isEmpty());
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(100, req.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);

        grant(WRITE_EXTERNAL_STORAGE);
        // The callback is delivered by hand after granting; the pick must start from it, and later
        // clicks pick directly.
        a.onRequestPermissionsResult(100, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertGalleryPick(only(started(a)));

        a.findViewById(R.id.galleryLayout).performClick();
        assertGalleryPick(only(started(a)));
    }

    @Test
    public void galleryDenialShowsGrantOrSettingsSnackbar() {
        String[] perms = {WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        SelectImageActivity a = open();
        // With a rationale due, the denial snackbar asks for the permission; without one, it
        // points to app settings, and neither case starts anything.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        a.onRequestPermissionsResult(100, perms, denied);
        assertEquals(a.getString(R.string.external_storage_permission_request_string), snackbarText(a));
        assertTrue(started(a).isEmpty());

        SelectImageActivity b = open();
        shadowOf(b.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        b.onRequestPermissionsResult(100, perms, denied);
        assertEquals(b.getString(R.string.app_settings_message), snackbarText(b));
        assertTrue(started(b).isEmpty());
    }

    @Test
    public void cameraCapturesIntoFileProviderUri() {
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        SelectImageActivity a = open();
        setCamera(a, true);
        a.findViewById(R.id.cameraLayout).performClick();
        ShadowActivity.IntentForResult started = only(started(a));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(2, started.requestCode);
        // The capture writes to a content URI from the app's FileProvider whose file name matches
        // the static captured path.
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("content", out.getScheme());
        assertEquals("com.mellavio.hdflowerphotoframe.fileprovider", out.getAuthority());
        assertTrue(out.getPath().endsWith(new File(SelectImageActivity.capturedImagePath).getName()));
    }

    @Test
    public void cameraWithoutDeviceOrPermissionsStartsNothing() {
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        SelectImageActivity a = open();
        setCamera(a, false);
        a.findViewById(R.id.cameraLayout).performClick();
        // With no camera feature the click only shows a toast, even though permissions are
        // granted.
        assertEquals(a.getString(R.string.camera_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(started(a).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        setCamera(a, true);
        a.findViewById(R.id.cameraLayout).performClick();
        assertTrue(started(a).isEmpty());
        // Denied permissions make the click request camera and storage together under code 102.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(102, req.requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, req.requestedPermissions);
    }

    @Test
    public void pickedImageOpensMainActivityAndCancelStays() {
        grant(WRITE_EXTERNAL_STORAGE);
        SelectImageActivity a = open();
        a.findViewById(R.id.galleryLayout).performClick();
        Intent pick = only(started(a)).intent;
        // A cancelled pick must start nothing and keep this screen open.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(started(a).isEmpty());
        assertFalse(a.isFinishing());

        a.findViewById(R.id.galleryLayout).performClick();
        pick = only(started(a)).intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent main = only(started(a)).intent;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(picked, main.getParcelableExtra("SELECTED_IMAGE_URI_KEY", Uri.class));
        // A gallery pick passes the picked URI with the camera flag false, and this screen
        // finishes.
        assertFalse(main.getBooleanExtra("SELECTED_IMAGE_FROM_CAMERA_KEY", true));
        assertTrue(a.isFinishing());
    }

    @Test
    public void capturedImageOpensMainActivityFromCamera() {
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        SelectImageActivity a = open();
        setCamera(a, true);
        a.findViewById(R.id.cameraLayout).performClick();
        Intent capture = only(started(a)).intent;
        // Capture results carry no data, since the image went to EXTRA_OUTPUT; the URI is rebuilt
        // from the captured path.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        Intent main = only(started(a)).intent;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(SelectImageActivity.capturedImagePath)),
                main.getParcelableExtra("SELECTED_IMAGE_URI_KEY", Uri.class));
        assertTrue(main.getBooleanExtra("SELECTED_IMAGE_FROM_CAMERA_KEY", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void capturedImageOpensMainActivityAfterProcessDeath() {
        grant(CAMERA, WRITE_EXTERNAL_STORAGE);
        ActivityController<SelectImageActivity> ctl = Robolectric.buildActivity(SelectImageActivity.class).setup();
        SelectImageActivity a = ctl.get();
        setCamera(a, true);
        a.findViewById(R.id.cameraLayout).performClick();
        only(started(a));
        String path = SelectImageActivity.capturedImagePath;
        Bundle state = new Bundle();
        // The saved state is the only place the path survives once the static is cleared.
        ctl.saveInstanceState(state);
        SelectImageActivity.capturedImagePath = null; // statics go with the process

        SelectImageActivity b = Robolectric.buildActivity(SelectImageActivity.class).setup(state).get();
        // The result is delivered directly with request code 2, the capture code, to the recreated
        // activity.
        b.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(path)), only(started(b)).intent.getParcelableExtra("SELECTED_IMAGE_URI_KEY", Uri.class));
    }
}
