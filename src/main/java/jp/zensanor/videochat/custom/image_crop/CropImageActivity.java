/*
 * Loads the image named by the "Image_Uri" extra, decoding it scaled down and turned upright, and
 * shows it in a CropImageView. The done button writes the view's centred square crop as a PNG into
 * the cache folder and returns its URI. Cancel, or a failed write, ends the activity without a
 * result, which the caller sees as RESULT_CANCELED. A missing URI or an image that cannot be
 * decoded shows a toast and closes at once.
 */
package jp.zensanor.videochat.custom.image_crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.zensanor.videochat.R;
import jp.zensanor.videochat.custom.image_crop.image_crop.CropImageView;

/**
 * Crops the picture at the "Image_Uri" extra to its centred square, writes it as a PNG in the cache
 * folder and returns that file's file:// URI as the result data.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {

    /** Longest edge the picture is decoded at, to keep the bitmap small. */
    private static final int MAX_SIDE = 1024;

    private CropImageView mCropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        mCropImageView = findViewById(R.id.civ_crop_image);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(this);
        findViewById(R.id.btn_crop_done).setOnClickListener(this);
        // bitmap stays null when the URI is absent, opening fails or decoding returns nothing, and
        // each of these cases reaches the same toast.
        Bitmap bitmap = null;
        Uri uri = getIntent().getParcelableExtra("Image_Uri");
        try {
            if (uri != null) {
                bitmap = decode(uri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_image_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCropImageView.setImageBitmap(bitmap);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // Doubling keeps the sample size a power of two. Example: a 4000x3000 picture gives 4000,
        // then 2000, then 1000 at a sample size of 4, which stops the loop and decodes about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // ExifInterface can read from a stream only from Android N on, so older devices get the
        // bitmap unrotated.
        if (bitmap == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return bitmap;
        }
        // Camera shots are often stored sideways with an EXIF orientation tag.
        in = getContentResolver().openInputStream(uri);
        int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();
        // Mirrored orientations fall through to 0 and are left as decoded.
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotation matrix produces a new bitmap whose width and height swap for 90 and 270
        // degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_done) {
            // The timestamp gives each crop its own file name in the app's cache folder.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
            try {
                OutputStream out = new FileOutputStream(file);
                mCropImageView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.crop_image_failed, Toast.LENGTH_SHORT).show();
            }
        }
        // Reached for both buttons and after a failed write; only a successful write has set
        // RESULT_OK.
        finish();
    }
}
