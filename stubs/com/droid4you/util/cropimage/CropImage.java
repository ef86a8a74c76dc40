// Stands in for com.droid4you.util.cropimage.CropImage (the crop-image activity, served by no
// registry): shows the image of the intent's data URI with a crop frame the user moves and resizes,
// and on "Save" writes the framed part as a JPEG to the URI in extra "image-uri", scaled to extras
// "outputX" x "outputY" when given (their ratio also fixes the frame's shape), then finishes with
// RESULT_OK and that URI as data; "Cancel" or back finishes with RESULT_CANCELED. Views are built
// in code.
package com.droid4you.util.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private Uri outputUri;
    private int outputX;
    private int outputY;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra("image-uri");
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        bitmap = intent.getData() == null ? null : load(intent.getData());
        if (bitmap == null || outputUri == null) {
            Toast.makeText(this, "No image", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float aspect = outputX > 0 && outputY > 0 ? (float) outputX / outputY : 0;
        cropView = new CropView(this, bitmap, aspect);

        Button cancel = new Button(this);
        cancel.setText(app.resources.StringResources.public_lbl_cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button save = new Button(this);
        save.setText(app.resources.StringResources.public_lbl_save);
        save.setOnClickListener(v -> save());
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    /** The image, sampled down so that no side exceeds MAX_SIDE. */
    private Bitmap load(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private void save() {
        RectF frame = cropView.frameInImage();
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            if (out == null) {
                throw new IOException("cannot write " + outputUri);
            }
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | SecurityException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(outputUri));
        finish();
    }

    /**
     * The image fitted into the view with a frame over it: dragging inside the frame moves it,
     * dragging near a corner resizes it (keeping the aspect ratio when one is set).
     */
    private static class CropView extends View {
        private final Bitmap image;
        private final float aspect;
        private final Matrix matrix = new Matrix();
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint shadePaint = new Paint();
        private final float handle;
        private float lastX;
        private float lastY;
        private int corner = -1;
        private boolean moving;

        CropView(Context context, Bitmap image, float aspect) {
            super(context);
            this.image = image;
            this.aspect = aspect;
            handle = 24 * context.getResources().getDisplayMetrics().density;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            framePaint.setColor(Color.WHITE);
            shadePaint.setColor(0x99000000);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
            float dx = (w - image.getWidth() * scale) / 2;
            float dy = (h - image.getHeight() * scale) / 2;
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            imageRect.set(0, 0, image.getWidth(), image.getHeight());
            matrix.mapRect(imageRect);
            float fw = imageRect.width() * 0.8f;
            float fh = imageRect.height() * 0.8f;
            if (aspect > 0) {
                if (fw / fh > aspect) {
                    fw = fh * aspect;
                } else {
                    fh = fw / aspect;
                }
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(image, matrix, null);
            Path shade = new Path();
            shade.setFillType(Path.FillType.EVEN_ODD);
            shade.addRect(imageRect, Path.Direction.CW);
            shade.addRect(frame, Path.Direction.CW);
            canvas.drawPath(shade, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = cornerAt(x, y);
                    moving = corner < 0 && frame.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        resize(x, y);
                    } else if (moving) {
                        float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                        float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                default:
                    corner = -1;
                    moving = false;
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
        private int cornerAt(float x, float y) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                    {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < corners.length; i++) {
                if (Math.hypot(x - corners[i][0], y - corners[i][1]) < handle) {
                    return i;
                }
            }
            return -1;
        }

        private void resize(float x, float y) {
            // the corner opposite the dragged one stays where it is
            float fixedX = corner == 0 || corner == 3 ? frame.right : frame.left;
            float fixedY = corner == 0 || corner == 1 ? frame.bottom : frame.top;
            x = Math.max(imageRect.left, Math.min(imageRect.right, x));
            y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
            float w = Math.max(handle * 2, Math.abs(x - fixedX));
            float h = Math.max(handle * 2, Math.abs(y - fixedY));
            if (aspect > 0) {
                if (w / h > aspect) {
                    w = h * aspect;
                } else {
                    h = w / aspect;
                }
            }
            float left = x < fixedX ? fixedX - w : fixedX;
            float top = y < fixedY ? fixedY - h : fixedY;
            RectF next = new RectF(left, top, left + w, top + h);
            if (imageRect.contains(next)) {
                frame.set(next);
            }
        }

        RectF frameInImage() {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF result = new RectF(frame);
            inverse.mapRect(result);
            return result;
        }
    }
}
