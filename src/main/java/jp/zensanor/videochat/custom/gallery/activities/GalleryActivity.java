/*
 * Runs a two-step flow: it opens the system picker for images, passes the chosen URI to
 * CropImageActivity in square mode, and hands the crop result back unchanged. The activity has no
 * layout of its own. A cancel or missing data at either step ends it with RESULT_CANCELED.
 */
package jp.zensanor.videochat.custom.gallery.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.image_crop.CropImageActivity;
import jp.zensanor.videochat.custom.image_crop.image_crop.CropImageView;

/**
 * Lets the user pick an image from the device's MediaStore, crops it to a square with
 * CropImageActivity and returns the cropped file's file:// URI as the result data.
 */
public class GalleryActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the picker is already running and its result
        // still arrives here.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                // With no app that answers ACTION_PICK, the activity ends at once with the default
                // cancelled result.
                Toast.makeText(this, R.string.gallery_no_app, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request code, so a cancelled pick and a cancelled crop end the same
        // way.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (requestCode == REQUEST_PICK) {
            Intent crop = new Intent(this, CropImageActivity.class);
            // The key must match the extra CropImageActivity reads.
            crop.putExtra("Image_Uri", data.getData());
            crop.putExtra("crop_mode", CropImageView.CropMode.SQUARE);
            startActivityForResult(crop, REQUEST_CROP);
        } else {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
