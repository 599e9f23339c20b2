// Stand-in for uCrop, used because that library is not served by the registry.
// Crops without a screen: decodes the image at EXTRA_INPUT_URI, cuts the centre to the aspect
// ratio EXTRA_ASPECT_RATIO_X:Y (0 keeps the whole image; the free-style and bottom-controls options
// only shape the missing screen), writes it as JPEG at Options.EXTRA_COMPRESSION_QUALITY (default 90)
// to EXTRA_OUTPUT_URI and finishes with RESULT_OK and the output URI, or with UCrop.RESULT_ERROR and
// the Throwable under UCrop.EXTRA_ERROR.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (inputUri == null || outputUri == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            Bitmap image;
            try (InputStream in = open(inputUri)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IOException("Could not decode the image at " + inputUri);
            }
            Bitmap cropped = cropCentre(image,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f));
            try (OutputStream out = create(outputUri)) {
                // Always JPEG here; uCrop takes the format from its compression-format option.
                cropped.compress(Bitmap.CompressFormat.JPEG,
                        intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            // Only the output URI comes back here; uCrop also returns the aspect ratio, size and
            // offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            Log.e("UCropActivity", "Crop failed", e);
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private static Bitmap cropCentre(Bitmap image, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = ratioX / ratioY;
        if (width > height * ratio) {
            width = Math.max(1, Math.round(height * ratio));
        } else {
            height = Math.max(1, Math.round(width / ratio));
        }
        return Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream create(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        return getContentResolver().openOutputStream(uri);
    }
}
