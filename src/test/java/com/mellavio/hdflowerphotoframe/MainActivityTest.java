/*
 * Exercises the photo editor activity under Robolectric, one behavior per test. setUp writes a
 * 2048x1536 JPEG into the cache directory. start() opens the editor on a file's URI with a camera
 * flag and keeps its controller and activity in the fields that every helper reads, so start()
 * must run before any helper. Tests then press toolbar layouts, answer the started requests
 * through result(), or dispatch synthetic touches to the image layout. They check its children,
 * image matrices, dialogs, toasts and content-resolver inserts, idling the main looper wherever
 * the editor posts work.
 */
package com.mellavio.hdflowerphotoframe;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import app.ads.StickerView;
import app.data.PaletteData;
import com.mellavio.hdflowerphotoframe.activity.*;
import java.io.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(ProvidersRunner.class)
public class MainActivityTest {
    static final Uri MEDIA = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    MyApplication app;
    File jpeg;
    ActivityController<MainActivity> ctl;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        // The counter is static and so survives from one test to the next; resetting it to 1 lets
        // the interstitial test count resumes from a known value.
        MainActivity.interstitialCounter = 1;
        app = (MyApplication) RuntimeEnvironment.getApplication();
        jpeg = new File(app.getCacheDir(), "p.jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            // The photo tests expect half of each side (1024x768) in the editor and a quarter
            // (512x384) as a sticker, so these dimensions fix those numbers.
            Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    void start(File f, boolean camera) {
        // setup() runs create, start and resume; the controller is kept so resume() can later
        // pause and resume the same activity.
        ctl = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("SELECTED_IMAGE_URI_KEY", Uri.fromFile(f)).putExtra("SELECTED_IMAGE_FROM_CAMERA_KEY", camera)).setup();
        a = ctl.get();
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static String size(View v) {
        // Assumes an ImageView showing a BitmapDrawable; any other view or drawable fails with a
        // ClassCastException.
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    /**
     * Returns the nine matrix values in row-major order, so index 0 is the x scale, 2 the x
     * translation, 3 the y skew and 5 the y translation.
     */
    static float[] m(View v) { float[] m = new float[9]; ((ImageView) v).getImageMatrix().getValues(m); return m; }

    void assertInCell(int frame, int frameRes) { // photo is width-limited: no centering on x
        // Both terms are ints, so the division by 3 truncates before w becomes a float; w is the
        // width of one of three columns left of the toolbar.
        float w = (a.getResources().getDisplayMetrics().widthPixels - (int) a.getResources().getDimension(R.dimen.toolbarWidth)) / 3;
        int col = PaletteData.photoCells[frame] % 3;
        // The expected x is 0 for column 0, 2w/3 for column 1 and 4w/3 for column 2; with w = 300
        // that gives 0, 200 and 400.
        assertEquals(col * w - (col == 2 ? w / 1.5f : col == 1 ? w / 3 : 0), m(a.photoView)[2], 0.01f);
        assertEquals(frame, app.getSelectedFrame());
        assertEquals(frameRes, shadowOf(a.frameImageView.getDrawable()).getCreatedFromResId());
    }

    Intent click(View v, int code) {
        v.performClick();
        // Pops the oldest request started for a result; if nothing was started this is null and
        // the next line throws.
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    /**
     * receiveResult matches the intent to its pending request and delivers RESULT_OK with data to
     * the activity's result handling.
     */
    void result(Intent started, Intent data) { shadowOf(a).receiveResult(started, Activity.RESULT_OK, data); }

    View last() { return a.imageLayout.getChildAt(a.imageLayout.getChildCount() - 1); }

    void assertSticker(String size) {
        // Three children means photo, frame and exactly one sticker; the new sticker is expected
        // as the last child.
        assertEquals(3, a.imageLayout.getChildCount());
        assertTrue(((StickerView) last()).isEditable);
        assertEquals(size, size(last()));
    }

    @Test
    public void editorPlacesScaledTurnedPhotoInFrameCell() throws Exception {
        // Written before start() so the editor reads frame 6 while it is created.
        app.prefs.edit().putInt("SELECTED_FRAME_KEY", 6).apply();
        start(jpeg, false);
        assertSame(a.photoView, a.imageLayout.getChildAt(0));
        assertSame(a.frameImageView, a.imageLayout.getChildAt(1));
        assertEquals("1024x768", size(a.photoView));
        assertInCell(6, R.drawable.frame_6);

        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // EXIF orientation 6 is a quarter turn, so with the camera flag set the editor is expected
        // to swap the sides, giving 768x1024.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        start(jpeg, true);
        assertEquals("768x1024", size(a.photoView));
    }

    @Test
    public void framesButtonPicksFrameAndMovesPhoto() {
        start(jpeg, false);
        Intent i = click(a.framesButtonLayout, 700);
        assertEquals(FramesPickerActivity.class.getName(), i.getComponent().getClassName());
        result(i, new Intent().putExtra("FRAME_NUMBER_KEY", 2));
        assertInCell(2, R.drawable.frame_2);
    }

    @Test
    public void photosButtonAddsPickedPhotoAsStickerAndSkipsUnreadableOne() {
        start(jpeg, false);
        Intent i = click(a.photosButtonLayout, 1);
        assertEquals(Intent.ACTION_PICK, i.getAction());
        assertEquals(MEDIA, i.getData());
        result(i, new Intent().setData(Uri.fromFile(jpeg)));
        // A picked 2048x1536 photo becomes a 512x384 sticker, a quarter of each side.
        assertSticker("512x384");

        // A missing file must neither close the editor nor add a child, so the count stays at 3.
        result(click(a.photosButtonLayout, 1), new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "missing.jpg"))));
        assertFalse(a.isFinishing());
        assertEquals(3, a.imageLayout.getChildCount());
    }

    void addSticker() {
        // The first click opens the sticker strip; the click on its first thumbnail adds that
        // sticker to the layout.
        a.stickersButtonLayout.performClick();
        ((ViewGroup) a.findViewById(R.id.stickersLinearLayout)).getChildAt(0).performClick();
    }

    @Test
    public void stickersButtonTogglesStripAndAddsSticker() {
        start(jpeg, false);
        addSticker();
        assertEquals(View.VISIBLE, a.findViewById(R.id.stickersScrollView).getVisibility());
        // The strip is expected to hold 140 thumbnails; a second click on the button hides it
        // again.
        assertEquals(140, ((ViewGroup) a.findViewById(R.id.stickersLinearLayout)).getChildCount());
        assertSticker("96x96");
        a.stickersButtonLayout.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.stickersScrollView).getVisibility());
    }

    @Test
    public void onOffButtonTogglesToolbar() {
        start(jpeg, false);
        a.onOffLayout.performClick();
        assertEquals(View.GONE, a.rightToolbar.getVisibility());
        a.onOffLayout.performClick();
        assertEquals(View.VISIBLE, a.rightToolbar.getVisibility());
    }

    @Test
    public void textButtonAddsTextSticker() {
        start(jpeg, false);
        Intent i = click(a.textButtonLayout, 3);
        assertEquals(TextActivity.class.getName(), i.getComponent().getClassName());
        var png = new ByteArrayOutputStream();
        Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        result(i, new Intent().putExtra("TEXT_BITMAP_KEY", png.toByteArray()));
        assertSticker("100x80");
    }

    void touch(int action, float... xy) {
        // Arguments are x,y pairs, one per pointer; pointer ids are the pair indexes 0, 1, and so
        // on.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (pp[i] = new PointerProperties()).id = i;
            (pc[i] = new PointerCoords()).x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        // Times, meta state, button state, device, edge flags, source and flags are all 0 and both
        // precisions 1; dispatching to the layout runs its own touch handling.
        a.imageLayout.dispatchTouchEvent(obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    void tap() {
        // The 1-pixel move keeps the gesture a tap rather than a drag.
        touch(ACTION_DOWN, 50, 50);
        touch(ACTION_MOVE, 51, 51);
        touch(ACTION_UP, 51, 51);
    }

    @Test
    public void touchDragsPinchesAndDoubleTapDeletesSticker() throws Exception {
        start(jpeg, false);
        addSticker();
        idle();
        View s = last();
        touch(ACTION_DOWN, 20, 20);
        touch(ACTION_MOVE, 25, 30);
        touch(ACTION_MOVE, 30, 40);
        touch(ACTION_UP, 30, 40);
        // A drag from (20,20) to (30,40) must move the sticker by exactly (10,20).
        assertEquals(10, m(s)[2], 0.01f);
        assertEquals(20, m(s)[5], 0.01f);

        Thread.sleep(350); // MyRelativeLayout times taps with the real System.currentTimeMillis
        touch(ACTION_DOWN, 40, 50);
        // The pointer index 1 is packed into the action bits; the pointers start 20 pixels apart
        // horizontally.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 40, 50, 60, 50);
        // The pointers end 40 pixels apart vertically: twice the distance and a quarter turn, so
        // the x scale is 2·cos 90° = 0 and the y skew is 2·sin 90° = 2.
        touch(ACTION_MOVE, 50, 30, 50, 70);
        touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 50, 30, 50, 70);
        touch(ACTION_UP, 50, 30);
        assertEquals(0, m(s)[0], 0.01f); // scaled by 2, turned by 90 degrees
        assertEquals(2, m(s)[3], 0.01f);

        // The pause keeps the pinch's last touch out of the double-tap window.
        Thread.sleep(350);
        tap();
        // One tap alone must not open the delete confirmation; only the second tap does.
        assertNull(ShadowDialog.getLatestDialog());
        tap();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, a.imageLayout.indexOfChild(s));
    }

    void save() {
        a.saveButtonLayout.performClick();
        // Advances the main looper's clock by 200 ms so delayed save work runs before assertions.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void saveInsertsJpegOnlyWithPermission() {
        start(jpeg, false);
        var inserts = shadowOf(a.getContentResolver()).getInsertStatements();
        save();
        var p = shadowOf(a).getLastRequestedPermission();
        // Without the storage permission, saving only requests it under code 2002 and inserts
        // nothing.
        assertEquals(2002, p.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, p.requestedPermissions[0]);
        assertTrue(inserts.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save();
        // Once the permission is granted, the save must insert a JPEG row into the external images
        // collection under Pictures/<app name>.
        assertEquals(MEDIA, inserts.get(0).getUri());
        var v = inserts.get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/" + app.getString(R.string.app_name), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(app.getString(R.string.image_Saved_to_Gallery), ShadowToast.getTextOfLatestToast());
    }

    Intent chooser(View button, int inserts, String action) {
        button.performClick();
        // The insert count is cumulative over the test, so a second call must pass the running
        // total.
        assertEquals(inserts, shadowOf(a.getContentResolver()).getInsertStatements().size());
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // The chooser wraps the real share or attach intent in EXTRA_INTENT.
        Intent i = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, i.getAction());
        return i;
    }

    @Test
    public void shareAndSetAsStoreImageAndOpenChoosers() {
        start(jpeg, false);
        Intent send = chooser(a.shareButtonLayout, 1, Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Set-as stores its own copy, raising the insert count to 2.
        chooser(a.setAsButtonLayout, 2, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void shareAndSetAsReportFailedStoreOrMissingBitmapAndOpenNoChooser() {
        start(jpeg, false);
        // The two inserts made by share and set-as are expected to get ids 1 and 2, so both writes
        // fail when their streams close.
        for (int id = 1; id <= 2; id++) {
            shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MEDIA, "" + id), new ByteArrayOutputStream() {
                public void close() throws IOException { throw new IOException("no storage access"); }
            });
        }
        for (View button : new View[]{a.shareButtonLayout, a.setAsButtonLayout}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals(app.getString(R.string.error_Saving_Image), ShadowToast.getTextOfLatestToast());
        }
        a.imageLayout.layout(0, 0, 5000, 5000); // larger than the drawing cache may be
        for (View button : new View[]{a.shareButtonLayout, a.setAsButtonLayout}) {
            ShadowToast.reset();
            button.performClick();
            assertEquals("Unable to create bitmap from the layout: sorry", ShadowToast.getTextOfLatestToast());
        }
        // The too-large layout fails before any insert, so the count stays at the two failed
        // stores, and no chooser was started in either round.
        assertEquals(2, shadowOf(a.getContentResolver()).getInsertStatements().size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyShowsHtmlDialogThatCloses() {
        start(jpeg, false);
        a.privacyPolicyLayout.performClick();
        var d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.privcy_policy), ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The WebView is the first child of the dialog's custom panel; its last loaded data is the
        // HTML string shown.
        var html = shadowOf((WebView) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getLastLoadData().data;
        assertTrue(html.contains(a.getString(R.string.privacy_a)));
        assertTrue(html.contains("<p>" + a.getString(R.string.privacy_k) + "</p>"));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    void resume() {
        ctl.pause().resume();
        idle();
    }

    @Test
    public void interstitialShownOnThirdResumeThenReloaded() {
        start(jpeg, false);
        // The ad is loaded during start(), before any extra resume.
        Object ad = a.interstitialAd;
        assertNotNull(ad);
        resume();
        assertSame(ad, a.interstitialAd);
        resume();
        // The second extra resume brings the counter to 0 and clears the held ad; the third loads
        // a new ad object.
        assertEquals(0, MainActivity.interstitialCounter);
        assertNull(a.interstitialAd);
        resume();
        assertNotNull(a.interstitialAd);
        assertNotSame(ad, a.interstitialAd);
    }

    @Test
    public void unreadablePhotoClosesEditorAndFailedSaveShowsError() {
        start(new File(app.getCacheDir(), "missing.jpg"), false);
        // A photo that cannot be read makes the editor finish during creation.
        assertTrue(a.isFinishing());

        // The first insert gets id 1, so closing its stream throws and the save must report the
        // error toast.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MEDIA, "1"), new ByteArrayOutputStream() {
            public void close() throws IOException { throw new IOException("disk full"); }
        });
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(jpeg, false);
        save();
        assertEquals(app.getString(R.string.error_Saving_Image), ShadowToast.getTextOfLatestToast());
    }
}
