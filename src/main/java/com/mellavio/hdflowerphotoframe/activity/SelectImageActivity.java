package com.mellavio.hdflowerphotoframe.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.ImageSaver;

import com.mellavio.hdflowerphotoframe.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lets the user take a camera photo or pick one from the gallery, asking for runtime permissions
 * first, then starts MainActivity with the image Uri.
 */
public class SelectImageActivity extends AppCompatActivity {

    /**
     * Static so onActivityResult can build the camera Uri from the path createImageFile stored;
     * the camera result is never read from the returned Intent. The saved state keeps it for a
     * process that is killed while the camera is in front.
     */
    public static String capturedImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        if (savedInstanceState != null)
            capturedImagePath = savedInstanceState.getString("CAPTURED_IMAGE_PATH_KEY");
        LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.cameraLayout);
        cameraLayout.setOnTouchListener(ImageSaver.touchListener);
        LinearLayout galleryLayout = (LinearLayout) findViewById(R.id.galleryLayout);
        galleryLayout.setOnTouchListener(ImageSaver.touchListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("CAPTURED_IMAGE_PATH_KEY", capturedImagePath);
        super.onSaveInstanceState(outState);
    }

    public void onCameraSelected(View view) {
        boolean openCam = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if android version is 23 or greater we need runtime permissions
            int permissionCheckCam = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA);
            int permissionCheckGal = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //we only need to do something about either the camera or external
            //storage permission not being there
            if (permissionCheckCam + permissionCheckGal != PackageManager.PERMISSION_GRANTED) {
                //if no rationale is to be shown for either permission, ask for them directly
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                        && !shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after "don't ask again". The order CAMERA then WRITE_EXTERNAL_STORAGE
                    // must match the index checks for code 102 and the array in
                    // showPermissionSnackbar.
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            102);
                } else {
                    //otherwise show a snackbar explaining the need for the permissions
                    showPermissionSnackbar(
                            102);
                }
            } else {
                openCam = true;
            }
        } else {
            openCam = true;
        }
        if (openCam)
            openCamera();
    }

    public void onGallerySelected(View view) {
        Boolean goOn = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if android version is 23 or greater we need runtime permissions
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            //we only need to do this if the external storage permission isn't granted
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                //we only show snackbar explaining permission need if it had been denied previously
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionSnackbar(100);
                } else {
                    //if we don't show rationale, either the user has denied the permission once
                    //(and selected don't ask again) or it the very first time so we ask for it
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                }
                // The gallery is opened later from onRequestPermissionsResult once access is
                // granted, not here.
                goOn = false;
            }
        }
        if (goOn) {
            //got the external storage permission, open gallery
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 is the code onActivityResult treats as a gallery pick.
            startActivityForResult(galleryIntent, 1);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //check request code to figure out which permission is being asked for
        switch (requestCode) {
            // grantResults is empty when the request is interrupted, so its length is checked
            // before reading an index.
            case 100:
                //if we got the external storage permission then prompt user with gallery
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //got the external storage permission, open gallery

                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 1);

                } else {
                    //nope, either didn't provide permission or choose don't ask again

                    //check whether any of the permissions needs no rationale
                    boolean anyPermanentlyDenied = false;
                    // The first permission with no rationale ends the loop. With an empty array
                    // the flag stays false and the grant snackbar is shown again.
                    for (String thisPermission : permissions) {
                        anyPermanentlyDenied = !shouldShowRequestPermissionRationale(thisPermission);
                        if (anyPermanentlyDenied) {
                            break;
                        }
                    }
                    //send the user to the app settings
                    if (anyPermanentlyDenied) {
                        showSettingsSnackbar();
                    } else {
                        //otherwise ask for the permissions again
                        showPermissionSnackbar(requestCode);
                    }
                }
                break;
            // Results follow the order of the request, index 0 for camera and index 1 for storage,
            // and both must be granted.
            case 102:
                //if we got the camera and external storage permissions then open camera
                if (
                        grantResults.length >= 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                                (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                } else {
                    //nope, either didn't provide the permissions or choose don't ask again

                    //check whether any of the permissions needs no rationale
                    //a granted permission needs no rationale either, so only denied ones count
                    boolean anyPermanentlyDenied = false;
                    for (int p = 0; p < permissions.length; p++) {
                        anyPermanentlyDenied = grantResults[p] != PackageManager.PERMISSION_GRANTED
                                && !shouldShowRequestPermissionRationale(permissions[p]);
                        if (anyPermanentlyDenied) {
                            break;
                        }
                    }
                    //send the user to the app settings
                    if (anyPermanentlyDenied) {
                        showSettingsSnackbar();
                    } else {
                        //otherwise ask for the permissions again
                        showPermissionSnackbar(requestCode);
                    }
                }
                break;
            //if the request code is any other than the two above we just return
            default:
                return;
        }
    }

    public void showSettingsSnackbar() {

        //snackbar that shows if user has permanently denied a permission
        //and asks them to take them to settings
        View contentView = findViewById(
                android.R.id.content);
        Snackbar settingsSnackbar = Snackbar
                .make(
                        contentView,
                        contentView.getResources().getText(
                                R.string.app_settings_message),
                        Snackbar.LENGTH_INDEFINITE);
        settingsSnackbar.setAction(
                R.string.goto_settings,
                new View.OnClickListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View arg0) {
                        //open settings and show the settings page for this app
                        //so user can change setting themselves if they like to
                        Intent gotoSettings = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package Uri makes settings open this app's own details page.
                        gotoSettings.setData(Uri.fromParts("package",
                                getPackageName(), null));
                        // Code 200 matches no branch in onActivityResult, so returning from
                        // settings starts nothing; the user taps camera or gallery again.
                        startActivityForResult(gotoSettings, 200);
                    }
                });
        settingsSnackbar.show();
    }

    public final void openCamera() {

        final PackageManager pm = getPackageManager();

        // Devices with no camera get a message instead of the capture intent.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(this, getString(R.string.camera_not_available), Toast.LENGTH_SHORT).show();
            return;
        }

        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = null;
        // On failure only a short toast appears and photoFile stays null, so the camera never
        // starts.
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            Toast.makeText(this, "Error while creating a temporary file for captured image", Toast.LENGTH_SHORT).show();
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The authority has to match the FileProvider authority declared for the app; the
            // camera receives a content Uri for the file instead of a path.
            Uri photoURI = FileProvider.getUriForFile(SelectImageActivity.this,
                    "com.mellavio.hdflowerphotoframe.fileprovider",
                    photoFile);
            // With EXTRA_OUTPUT the camera writes the full image into this file, which is why the
            // result is read from capturedImagePath.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 2);
        }
    }

    public final File createImageFile() throws IOException {
        // Create an image file name

        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        // createTempFile inserts a random number between prefix and suffix, so two shots in the
        // same second still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = SelectImageActivity.this
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        capturedImagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Uri selectedImageUri = null;
        boolean fromCamera = false;

        if (requestCode == 1 /* GALLERY */) {
            // IF A PHOTO IS SELECTED THEN ONLY WE WILL GET THE PATH OTHER WISE
            // LEAVE IT
            if (resultCode == RESULT_OK) {

                selectedImageUri = data.getData();

            }
        } else if (requestCode == 2 /* CAMERA */) {
            if (resultCode == RESULT_OK) {

                selectedImageUri = Uri.fromFile(new File(capturedImagePath));
                // fromCamera lets MainActivity's orientation lookup tell camera files apart from
                // gallery items.
                fromCamera = true;
            }
        }
        // The Uri stays null when either flow is cancelled, which keeps this screen open.
        if (selectedImageUri != null) {
            Intent i = new Intent(SelectImageActivity.this, MainActivity.class);
            i.putExtra("SELECTED_IMAGE_URI_KEY", selectedImageUri);
            i.putExtra("SELECTED_IMAGE_FROM_CAMERA_KEY", fromCamera);
            startActivity(i);
            // Finished so that Back from MainActivity does not return to this screen.
            finish();
        }
    }

    public void showPermissionSnackbar(final int requestCode) {

        String text = "";
        final String[] permissions;
        // Each array must equal the one used in the direct request so onRequestPermissionsResult's
        // index checks line up; any other code leaves the array null.
        switch (requestCode) {
            case 100:
                text = getString(R.string.external_storage_permission_request_string);
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 102:
                text = getString(R.string.camera_permission_request_string);
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                permissions = null;
        }


        // The indefinite snackbar stays until the grant action is tapped, which issues the request
        // again with the same code.
        Snackbar.make(findViewById(android.R.id.content), text,
                Snackbar.LENGTH_INDEFINITE).setAction(
                R.string.grant,
                new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view) {
                        requestPermissions(
                                permissions,
                                requestCode
                        );
                    }
                }).show();
    }

}
