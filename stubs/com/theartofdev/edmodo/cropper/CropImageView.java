// Stand-in for Android-Image-Cropper's CropImageView: shows a bitmap, turns and mirrors it, and crops a centred frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect(); // in the pixels of image
    private Bitmap image; // the bitmap as turned and mirrored so far
    private boolean fixed;
    private int ratioW, ratioH;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) { image = bitmap; resetCropRect(); }

    public void rotateImage(int degrees) { Matrix m = new Matrix(); m.setRotate(degrees); turn(m); }

    public void flipImageHorizontally() { Matrix m = new Matrix(); m.setScale(-1, 1); turn(m); }

    public void flipImageVertically() { Matrix m = new Matrix(); m.setScale(1, -1); turn(m); }

    private void turn(Matrix m) {
        if (image != null) image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, false);
        resetCropRect();
    }

    public void setAspectRatio(int w, int h) {
        ratioW = w;
        ratioH = h;
        fixed = true;
        resetCropRect();
    }

    public void clearAspectRatio() { fixed = false; resetCropRect(); }

    public boolean isFixAspectRatio() { return fixed; }

    /** The frame becomes the whole image, or with a locked ratio the largest centred frame of that ratio. */
    public void resetCropRect() {
        if (image == null) frame.setEmpty();
        else {
            int w = image.getWidth(), h = image.getHeight(), fw = w, fh = h;
            if (fixed) {
                if ((long) w * ratioH > (long) h * ratioW) fw = (int) Math.max(1, Math.round((double) h * ratioW / ratioH));
                else fh = (int) Math.max(1, Math.round((double) w * ratioH / ratioW));
            }
            frame.set((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh);
        }
        invalidate();
    }

    /** The frame's part of the image as turned and mirrored, as a new bitmap; null without an image. */
    public Bitmap getCroppedImage() {
        if (image == null) return null;
        Bitmap out = Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
        return out != image ? out : image.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) return;
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(image, fit, null);
        RectF r = new RectF(frame);
        fit.mapRect(r);
        canvas.drawRect(r, line);
    }
}
