/*
 * Runs the editing screen: the user's photo sits at the bottom of imageLayout, the chosen frame
 * image is shown over it, and added photos and text bitmaps are stacked on top. The selected frame
 * index lives in the shared preferences kept by MyApplication and is read back from there whenever
 * the frame drawable or the photo's position is needed, so the preference must be written before
 * either is rebuilt. A frame with no bundled drawable is fetched by Picasso from a remote URL
 * built from its name. Toolbar buttons only get listener objects here, and onResume paces
 * interstitial ads with a static counter.
 */
package com.mellavio.hdflowerphotoframe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.data.PaletteData;
import app.main.ads.ImageOrienter;
import app.ads.ImageSaver;
import app.main.ads.SpringInterpolator;
import app.ads.StickerView;
import app.main.listeners.InterstitialLoadListener;
import app.main.listeners.OpenPickerListener;
import app.main.listeners.OpenTextListener;
import app.main.listeners.PickImageListener;
import app.main.listeners.SaveImageListener;
import app.main.listeners.SetAsImageListener;
import app.main.listeners.ShareImageListener;
import app.main.listeners.ShowPrivacyPolicyListener;
import app.main.listeners.StickerToggleListener;
import app.main.listeners.ToolbarToggleListener;
import c.d.b.a.a.b0.a_2;
import c.d.b.a.a.f;
import com.squareup.picasso.Picasso;

import com.mellavio.hdflowerphotoframe.MyApplication;
import com.mellavio.hdflowerphotoframe.R;
import com.mellavio.hdflowerphotoframe.utils.MyRelativeLayout;

import java.io.File;
import java.io.IOException;

public class MainActivity extends AppCompatActivity {

    /**
     * The user's base photo. It is added at child index 0 so later stickers draw above it, and
     * placeInFrameGrid gives it its starting matrix.
     */
    public StickerView photoView;
    public ImageView frameImageView;
    public HorizontalScrollView horizontalScroll = null;
    public int stickerMargin = 8;
    public LinearLayout framesButtonLayout, photosButtonLayout,
            stickersButtonLayout, onOffLayout, saveButtonLayout,
            shareButtonLayout, setAsButtonLayout, textButtonLayout,
            privacyPolicyLayout, stickersLayout;
    public MyRelativeLayout imageLayout;
    /**
     * Written to the saved state as an absolute path in onSaveInstanceState and rebuilt from that
     * path in onCreate, so it survives recreation of the activity.
     */
    public File savedImageFile = null;
    public ScrollView rightToolbar;
    public Animation alphaAnimation, rotateAnimation, bounceAnimation;

    /**
     * Static, so it is shared by every MainActivity instance and lasts as long as the process
     * does. It starts at 1, which makes the first ad attempt come on the third resume.
     */
    public static int interstitialCounter = 1;
    public a_2 interstitialAd;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // WE ARE OPENING THE FRAMES PICKER , SO IF A FRAME IS SELECTED
        if (requestCode == 700) {
            // IF A FRAME IS SELECTED THEN ONLY WE WILL GET ITS NUMBER OTHER WISE
            // LEAVE IT
            if (resultCode == RESULT_OK) {

                // GET THE NUMBER OF FRAME THAT WAS PASSED
                int selectedFrame = data.getIntExtra(
                        "FRAME_NUMBER_KEY", 0);

                // This write must come first, because getSelectedFrameResId and placeInFrameGrid
                // both read the frame back from prefs. apply() updates the in-memory preferences
                // at once, so those reads already see the new index.
                MyApplication.getInstance().prefs
                        .edit()
                        .putInt("SELECTED_FRAME_KEY",
                                selectedFrame)
                        .apply();

                // Only used for the remote fallback, e.g. frame 7 becomes frame_7.png under the
                // server path.
                String frameName = "frame_" + selectedFrame;

                // GET ID OF THE FRAME FROM FRAME NAME
                final int frameResourceId = MyApplication
                        .getInstance().getSelectedFrameResId();

                // getIdentifier returns 0 when no drawable called frame_<n> is bundled, and only
                // then is the frame downloaded.
                if (frameResourceId != 0) {
                    Drawable drawable = ContextCompat.getDrawable(this,
                            frameResourceId);
                    frameImageView.setImageDrawable(drawable);
                } else {
                    String server_url = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/";
                    frameName = server_url + frameName + ".png";
                    Picasso.with(MyApplication.getInstance()).load(frameName).into(frameImageView, null);
                }

                // The frame number picks a different photo cell, so the base photo is moved to
                // match the new frame.
                placeInFrameGrid();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                Uri selectedImageUri = data.getData();

                // An added gallery photo becomes another StickerView filling the layout. Unlike
                // the base photo it is created with true.
                StickerView addedPhotoView = new StickerView(this, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                addedPhotoView.setLayoutParams(params);

                Bitmap bitmap = null;
                try {
                    // Decoded within 256 x 256, half the 512 bound used for the base photo, and
                    // then turned by the rotation ImageOrienter reads for the Uri.
                    bitmap = ImageSaver.decodeScaled(this, selectedImageUri, 256, 256);
                    int rotation = ImageOrienter.getRotation(
                            this, selectedImageUri, false);
                    bitmap = ImageOrienter.applyRotation(bitmap, rotation);
                } catch (IOException e) {
                    // An unreadable photo adds nothing and leaves the editor and its work as they are.
                    e.printStackTrace();
                    return;
                }

                addedPhotoView.setImageBitmap(bitmap);
                // addView appends the view, so each new photo draws above everything already in
                // imageLayout.
                imageLayout.addView(addedPhotoView);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {

                StickerView stickerView = new StickerView(this, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                stickerView.setLayoutParams(params);

                // The text screen returns its rendered text as encoded image bytes under
                // TEXT_BITMAP_KEY, and those are decoded here into a sticker.
                byte[] byteArray = data.getByteArrayExtra("TEXT_BITMAP_KEY");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                stickerView.setImageBitmap(bitmap);
                imageLayout.addView(stickerView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        int selectedFrame = MyApplication.getInstance()
                .getSelectedFrame();

        // Writes back the value just read. getSelectedFrame defaults to 0, so the key ends up
        // holding 0 if it was missing.
        MyApplication
                .getInstance()
                .prefs
                .edit()
                .putInt("SELECTED_FRAME_KEY",
                        selectedFrame).apply();

        imageLayout = (MyRelativeLayout) findViewById(R.id.imageLayout);

        frameImageView = (ImageView) findViewById(R.id.frameImageView);

        rightToolbar = (ScrollView) findViewById(R.id.rightToolbar);

        // The same lookup as in onActivityResult: a bundled drawable if one exists, otherwise the
        // remote PNG.
        int frameResourceId = MyApplication.getInstance().getSelectedFrameResId();

        if (frameResourceId != 0) {
            Drawable drawable = ContextCompat.getDrawable(this,
                    frameResourceId);
            frameImageView.setImageDrawable(drawable);
        } else {
            String server_url = "https://frames.example/data/PhotoFrames/Studio/PhotoFrames/HDFlowerPhotoFrame/";
            String frameName = "frame_" + selectedFrame;
            frameName = server_url + frameName + ".png";

            Picasso
                    .with(MyApplication.getInstance())
                    .load(frameName)
                    .into(frameImageView, null);
        }

        // ANIMATIONS

        double amplitude = 0.2;
        double frequency = 20;
        // The spring interpolator, amplitude 0.2 and frequency 20, is applied only to the bounce
        // animation. The alpha and rotate animations keep the interpolator from their resources.
        SpringInterpolator interpolator = new SpringInterpolator(amplitude, frequency);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bounceAnimation.setInterpolator(interpolator);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);

        // FRAMES BUTTON
        framesButtonLayout = (LinearLayout) findViewById(R.id.framesButtonLayout);
        // Every toolbar button shares the single ImageSaver.touchListener for touch handling and
        // gets its own listener object, built with this activity, for its click.
        framesButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        framesButtonLayout.setOnClickListener(new OpenPickerListener(this));

        // PHOTOS BUTTON
        photosButtonLayout = (LinearLayout) findViewById(R.id.photosButtonLayout);
        photosButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        photosButtonLayout.setOnClickListener(new PickImageListener(this));

        // STICKERS BUTTON
        stickersButtonLayout = (LinearLayout) findViewById(R.id.stickersButtonLayout);
        stickersButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        stickersButtonLayout.setOnClickListener(new StickerToggleListener(this));

        // ON OFF BUTTON
        onOffLayout = (LinearLayout) findViewById(R.id.onOffButtonLayout);
        onOffLayout.setOnTouchListener(ImageSaver.touchListener);
        onOffLayout.setOnClickListener(new ToolbarToggleListener(this));

        // TEXT BUTTON
        textButtonLayout = (LinearLayout) findViewById(R.id.textButtonLayout);
        textButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        textButtonLayout.setOnClickListener(new OpenTextListener(this));

        // SAVE BUTTON
        saveButtonLayout = (LinearLayout) findViewById(R.id.saveButtonLayout);
        saveButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        saveButtonLayout.setOnClickListener(new SaveImageListener(this));

        // SHARE BUTTON
        shareButtonLayout = (LinearLayout) findViewById(R.id.shareButtonLayout);
        shareButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        shareButtonLayout.setOnClickListener(new ShareImageListener(this));

        // SET AS BUTTON
        setAsButtonLayout = (LinearLayout) findViewById(R.id.setasButtonLayout);
        setAsButtonLayout.setOnTouchListener(ImageSaver.touchListener);
        setAsButtonLayout.setOnClickListener(new SetAsImageListener(this));


        // SHOW PRIVACY POLICY BUTTON
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.privacypolicyLayout);
        privacyPolicyLayout.setOnTouchListener(ImageSaver.touchListener);
        privacyPolicyLayout.setOnClickListener(new ShowPrivacyPolicyListener(this));

        // GET THE URI OF THE IMAGE SELECTED
        Uri selectedImageUri = getIntent().getExtras().getParcelable("SELECTED_IMAGE_URI_KEY");
        boolean fromCamera = getIntent().getExtras().getBoolean("SELECTED_IMAGE_FROM_CAMERA_KEY");

        // The base photo is created with false, while the stickers added later use true.
        photoView = new StickerView(this, false);

        final int MAX_SIZE = 512;
        Bitmap bitmap = null;

        try {
            bitmap = ImageSaver.decodeScaled(MyApplication.getInstance(),
                    selectedImageUri, MAX_SIZE, MAX_SIZE);
            int rotation = ImageOrienter.getRotation(
                    MyApplication.getInstance(), selectedImageUri,
                    fromCamera);
            bitmap = ImageOrienter.applyRotation(bitmap, rotation);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }

        photoView.setImageBitmap(bitmap);
        // Index 0 keeps the base photo below the other children of imageLayout.
        imageLayout.addView(photoView, 0, new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Needs photoView to hold a drawable already, since placeInFrameGrid reads its intrinsic
        // size.
        placeInFrameGrid();

        if (savedInstanceState != null) {
            String imageFilePath = savedInstanceState
                    .getString("SAVED_IMAGE_FILE_KEY");
            if (imageFilePath != null)
                savedImageFile = new File(imageFilePath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace from a fresh process: resume 1 raises the counter to 2, resume 2 raises it to 3,
        // and resume 3 calls d on interstitialAd if it has been set, then resets the counter to 0.
        if (interstitialCounter >= 3 && interstitialAd != null) {
            interstitialAd.d(this);
            interstitialCounter = 0;
        } else {
            // A new load request goes out on each resume while the field is still null. The field
            // itself is not assigned in this class.
            if (interstitialAd == null) {
                f interstitialAdRequest = new f(new f.a_2());
                a_2.a(this, getString(R.string.admob_interstitial_id), interstitialAdRequest, new InterstitialLoadListener(this));
            }
            interstitialCounter = interstitialCounter + 1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (savedImageFile != null)
            outState.putString("SAVED_IMAGE_FILE_KEY",
                    savedImageFile.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }

    /**
     * Scales and moves the main photo into one cell of a 3-column by 2-row grid covering the
     * screen minus the toolbar width. The cell comes from PaletteData.photoCells indexed by the
     * selected frame.
     */
    public void placeInFrameGrid() {
        //place in appropriate frame
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Worked example: 1920 x 1080 px with a 120 px toolbar gives (1920 - 120) / 3 = 600 px
        // cells and 1080 / 2 = 540 px cells. Both divisions are integer divisions, so 1000 / 3
        // gives 333 before it becomes a float.
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int toolbarSize = (int) getResources().getDimension(R.dimen.toolbarWidth);
        float eachWidth = (width - toolbarSize) / 3;
        float eachHeight = height / 2;
        int frame = MyApplication.getInstance().getSelectedFrame();
        // photoCells maps each frame index to a cell from 0 to 5. The stored frame index must lie
        // inside that table, and FramesPickerActivity keeps it there by offering exactly
        // photoCells.length frames.
        int whichPos = PaletteData.photoCells[frame];
        //column and row of the photo's place in the frame
        int whichCol = whichPos % 3;
        int whichRow = whichPos / 3;
        // The photo's box is bigger than its cell by two thirds of the cell width and half the
        // cell height. In the example that adds 400 and 270, giving a 1000 x 810 box.
        float additionWidth = eachWidth / (3 / 2f);
        float additionHeight = eachHeight / 2.0f;
        Matrix mat = new Matrix();
        Drawable d = photoView.getDrawable();
        int iw = d.getIntrinsicWidth();
        int ih = d.getIntrinsicHeight();
        RectF image = new RectF(0, 0, iw, ih);
        RectF dest = new RectF(0, 0, eachWidth + additionWidth, eachHeight + additionHeight);
        // CENTER keeps the photo's aspect ratio, scaling it to fit inside the box and centering it
        // there.
        mat.setRectToRect(image, dest, Matrix.ScaleToFit.CENTER);
        //figure out translation
        float xFac = whichCol * eachWidth;
        float yFac = whichRow * eachHeight;

        // Shifting the box left by 0, half or all of the extra width keeps it on screen. A middle
        // cell is centered on its column, and a right cell ends at the toolbar edge.
        float extraTranslateWidth;
        if (whichCol == 2)
            extraTranslateWidth = additionWidth;
        else if (whichCol == 0)
            extraTranslateWidth = 0f;
        else
            extraTranslateWidth = additionWidth / 2;

        float extraTranslateHeight;
        // Row 1 is the bottom row, so its box is raised by the full extra height and ends at the
        // bottom of the screen.
        if (whichRow == 1)
            extraTranslateHeight = additionHeight;
        else if (whichRow == 0)
            extraTranslateHeight = 0f;
        else
            extraTranslateHeight = additionHeight / 2;

        // For cell 4 in the example the translation is (600 - 200, 540 - 270) = (400, 270).
        mat.postTranslate(xFac - extraTranslateWidth,
                yFac - extraTranslateHeight);
        // Placement happens through this starting matrix. The view's layout params still fill the
        // whole layout.
        photoView.setStartingMatrix(mat);
    }
}
