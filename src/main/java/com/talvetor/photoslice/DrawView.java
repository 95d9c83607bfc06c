/*
 * Shows a photo scaled to the display size, optionally runs it through a named filter on a
 * background thread, and feeds touch input to rotation, pinch, move, opacity and tap detectors.
 * setPhoto must run before drawing, filtering or tiling, because it sizes the image and builds the
 * scaled photo, the displayed copy and an off-screen composite. onDraw repaints the displayed
 * bitmap onto the composite and scales that into the view, and onMeasure fits the view to the
 * image's aspect ratio. The tile methods cut the composite into fixed layouts of separate bitmaps.
 * Bitmap swaps are guarded by the view's monitor, which it shares with the filter thread.
 */
package com.talvetor.photoslice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

import com.talvetor.filters.Filter;
import com.talvetor.gesture.MoveDetector;
import com.talvetor.gesture.RotationDetector;
import com.talvetor.gesture.ScaleDetector;
import com.talvetor.listener.ProcessListener;
import com.talvetor.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DrawView extends ImageView {

    /**
     * Called from the tap detector when a single tap ends.
     */
    interface OnTapListener {
        void onTap();
    }

    private SharedPreferences preferences;
    private static final String LOG_TAG = "DrawView";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
    // bitmaps
    private Bitmap photoBitmap;
    /**
     * Off-screen buffer the size of the image. onDraw clears it and redraws the displayed bitmap
     * on every frame, and the tile methods crop from it.
     */
    private Bitmap compositeBitmap;
    /**
     * Bitmap that is actually shown; while it is null, onDraw draws nothing.
     */
    private Bitmap filteredBitmap;
    // Canvas
    private Canvas compositeCanvas;
    /**
     * Every touch event is passed to all five detectors, and their listeners update the gesture
     * fields below.
     */
    private ScaleGestureDetector pinchDetector;
    private RotationDetector rotationDetector;
    private MoveDetector moveDetector;
    private ScaleDetector customScaleDetector;
    private GestureDetector tapDetector;
    /**
     * Image size in pixels. The 750 default is replaced in initView and again by setPhoto.
     */
    private int imageWidth = 750;
    private int imageHeight = 750;
    private Typeface typeface = null;
    private TextPaint textPaint;
    /**
     * srcRect covers the whole image and dstRect the fitted view area, so onDraw scales the
     * composite into the view.
     */
    private Rect dstRect, srcRect;
    /**
     * Static, so shared by every DrawView. Whichever instance was measured last sets the values
     * used for touch scaling and for new dstRects.
     */
    private static int viewWidth, viewHeight;
    private int faceCount;


    // for filter rendering
    private Paint bitmapPaint;
    private Paint strokePaint;

    // toggles
    private boolean touchInProgress;

    // scale and rotate
    int offsetX = 0;
    int offsetY = 0;
    float zoom = 1f;
    /**
     * Running gesture results, accumulated by the listener classes at the end of this class.
     */
    private float scaleFactor = 1.f;
    private float rotationDegrees = 0.f;
    private float translateX = 0.f;
    private float translateY = 0.f;
    /**
     * Kept within 0..255 by OpacityListener.
     */
    private int opacity = 255;
    private int threshold = 30;

    private ProcessListener processListener;
    private OnTapListener onTapListener;

    public OnTapListener getOnTapListener() {
        return onTapListener;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    public ProcessListener getProcessListener() {
        return processListener;
    }

    public void setProcessListener(ProcessListener listener) {
        processListener = listener;
    }


    /**
     * Synchronized, so it waits for a running filter pass to release the lock. Each bitmap is
     * recycled in its own try block, so a failure on one does not stop the others. The nulled
     * filteredBitmap makes onDraw skip drawing afterwards.
     */
    public synchronized void recycleBitmaps() {
        try {
            if (filteredBitmap != null) {
                filteredBitmap.recycle();
                filteredBitmap = null;
            }

        } catch (Exception e)
        {
        }

        try {

            if (photoBitmap != null) {
                photoBitmap.recycle();
                photoBitmap = null;
            }

        } catch (Exception e) {
        }

        try {

            if (compositeBitmap != null) {
                compositeBitmap.recycle();
                compositeBitmap = null;
            }

        } catch(Exception e)
        {
        }

    }


    /**
     * Custom view that displays an image and tracks touch gestures.
     *
     * @param context
     */
    public DrawView(Context context) {
        // In a layout editor the detectors and paints are not built, and onDraw returns early
        // there as well.
        super(context);
        if (!isInEditMode())
            initView(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            initView(context);
    }

    /**
     * Sets up the gesture detectors, paints and drawing rects.
     */
    public void initView(Context context) {
        // The image starts as a square whose side is the display size, until setPhoto sets the
        // real proportions.
        imageWidth = DisplayUtils.getDisplaySize(getContext());
        imageHeight = imageWidth;

        // high drawing cache quality
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // create detectors
        pinchDetector = new ScaleGestureDetector(context, new PinchListener());
        rotationDetector = new RotationDetector(context, new RotateListener());
        moveDetector = new MoveDetector(context, new TranslateListener());
        customScaleDetector = new ScaleDetector(context, new OpacityListener());
        tapDetector = new GestureDetector(getContext(), new TapGestureListener());

        // Built from the static view size, which is zero until some DrawView has been measured;
        // onMeasure later writes the right and bottom edges.
        dstRect = new Rect(0, 0, viewWidth, viewHeight);
        srcRect = new Rect(0, 0, imageWidth, imageHeight);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint();
        textPaint.setFilterBitmap(false);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFilterBitmap(false);
        strokePaint.setDither(false);
        strokePaint.setAntiAlias(true);
    }

    public void applyFilter(final String filterName) {
        if (filteredBitmap != null) {
        }
        // Only the non-"none" path reports onProcessStart/onProcessEnd. That path loads
        // "<filterName>.json" and applies it off the UI thread. Then it invalidates on the UI
        // thread, which requires the context to be an Activity. The thread is a daemon so it does
        // not keep the process alive. It filters under the view's lock and keeps the result only
        // while its photo is still the current one, so setPhoto and recycleBitmaps wait for it.
        if ("none".equals(filterName)) {
            // The "none" path copies the scaled photo into a mutable ARGB_8888 bitmap on the
            // calling thread, so a photo must already be set.
            filteredBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
            invalidate();
        } else {
            if (processListener != null) processListener.onProcessStart();
            Log.d(LOG_TAG, "mProgressDialog show " + filterName);
            // Captured before the thread starts, so the identity check compares against the photo
            // that was current when the filter was requested.
            final Bitmap source = photoBitmap;
            Thread thread = new Thread() {
                public void run() {
                    // The template is loaded before the lock is taken, so setPhoto and
                    // recycleBitmaps are blocked only while the filter itself runs.
                    Filter filter = Filter.loadTemplate(getContext(), filterName + ".json");
                    synchronized (DrawView.this) {
                        if (source == photoBitmap) filteredBitmap = filter.apply(source);
                    }
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();

                            // The end callback fires even when the result was dropped because a
                            // newer photo arrived, so a reported start is still matched by an end.
                            if (processListener != null) processListener.onProcessEnd();
                        }
                    });
                }
            };
            thread.setDaemon(true);
            thread.start();

        }
    }

    public int getNumberOfFaceDetected() {
        return faceCount;
    }

    public void setNumberOfFaceDetected(int faceCount) {
        this.faceCount = faceCount;
    }

    /**
     * Synchronized with the filter thread, so a running filter finishes before the old bitmaps are
     * recycled. Replaces the photo, the displayed copy and the composite, all at the new image
     * size. It then requests a layout so onMeasure fits the view to the new aspect ratio.
     */
    public synchronized void setPhoto(Bitmap newPhotoBitmap) {
        // don't keep scaled images in memory
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        offsetX = 0;
        offsetY = 0;
        // Landscape photos keep the display size as the height and derive the width from the
        // aspect ratio, so a 4000x3000 photo at height 750 gives width 4000*750/3000 = 1000.
        // Portrait and square photos keep it as the width instead.
        if (newPhotoBitmap.getWidth() > newPhotoBitmap.getHeight()) {

            int h = DisplayUtils.getDisplaySize(getContext());
            int w = newPhotoBitmap.getWidth() * h / newPhotoBitmap.getHeight();
            imageWidth = w;
            imageHeight = h;

        } else {
            // For example, a 3000x4000 portrait photo at width 750 gets height 4000*750/3000 =
            // 1000.
            int w = DisplayUtils.getDisplaySize(getContext());
            int h = newPhotoBitmap.getHeight() * w / newPhotoBitmap.getWidth();
            imageWidth = w;
            imageHeight = h;
        }
        Log.d(LOG_TAG, "(" + imageWidth + ":" + imageHeight + ") (" + imageWidth + ":" + imageHeight + ")");
        // The source rectangle spans the whole composite, so onDraw scales all of it into dstRect.
        srcRect = new Rect(0, 0, imageWidth, imageHeight);
        this.photoBitmap = scaleBitmap(newPhotoBitmap, imageWidth, imageHeight);
        // The displayed bitmap starts as an unfiltered copy, so the photo appears before any
        // filter is applied.
        this.filteredBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // re-create the composite bitmap at the new size
        this.compositeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        this.compositeCanvas = new Canvas(compositeBitmap);
        requestLayout();
    }

    /**
     * Positions are fractions of a 486-unit square layout with a one-unit gap, truncated by
     * integer division. On a 750x750 composite the first tile is 750*243/486 = 375 square, and the
     * second starts at y = 750*244/486 = 376. The left column holds two tiles and the right column
     * three. The composite holds whatever onDraw last rendered, so setPhoto and at least one draw
     * must come first.
     */
    public List<Bitmap> getCollageTiles() {
        List<Bitmap> tiles = new LinkedList<>();
        int w, h, x, y;
        w = compositeBitmap.getWidth() * 243 / 486; //243
        h = compositeBitmap.getHeight() * 243 / 486;   //243
        x = 0;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        x = 0;
        y = compositeBitmap.getHeight() * 244 / 486;
        w = compositeBitmap.getWidth() * 243 / 486; //243
        h = compositeBitmap.getHeight() * 242 / 486;   //242
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        y = 0;
        x = compositeBitmap.getWidth() * 244 / 486;
        w = compositeBitmap.getWidth() * 242 / 486; //242
        h = compositeBitmap.getHeight() * 162 / 486;   //162
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        x = compositeBitmap.getWidth() * 244 / 486;
        y = compositeBitmap.getHeight() * 163 / 486;
        w = compositeBitmap.getWidth() * 242 / 486; //242
        h = compositeBitmap.getHeight() * 162 / 486;   //162
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        x = compositeBitmap.getWidth() * 244 / 486;
        y = compositeBitmap.getHeight() * 325 / 486;
        w = compositeBitmap.getWidth() * 242 / 486; //242
        h = compositeBitmap.getHeight() * 162 / 486;   //162
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        return tiles;
    }

    /**
     * Uses a 470-unit layout. A full-width top tile covers 313/470 of the height, which is 499
     * rows on a 750-high composite. Three tiles sit below it, starting at 315/470 of the height.
     */
    public List<Bitmap> getGridTiles() {
        List<Bitmap> tiles = new LinkedList<>();
        int w, h, x, y;

        w = compositeBitmap.getWidth() * 470 / 470;
        h = compositeBitmap.getHeight() * 313 / 470;
        x = 0;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        y = compositeBitmap.getHeight() * 315 / 470;
        w = compositeBitmap.getWidth() * 156 / 470;
        h = compositeBitmap.getHeight() * 155 / 470;
        x = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        y = compositeBitmap.getHeight() * 315 / 470;
        x = compositeBitmap.getWidth() * 158 / 470;
        w = compositeBitmap.getWidth() * 155 / 470;
        h = compositeBitmap.getHeight() * 155 / 470;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        y = compositeBitmap.getHeight() * 315 / 470;
        x = compositeBitmap.getWidth() * 315 / 470;
        w = compositeBitmap.getWidth() * 155 / 470;
        h = compositeBitmap.getHeight() * 155 / 470;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        return tiles;
    }

    /**
     * Widths are fractions of 486 and heights fractions of 405. Two tiles span the top 243/405 of
     * the height, and three narrower tiles run along the bottom starting at 244/405. On a 750x750
     * composite the top row is 750*243/405 = 450 rows tall.
     */
    public List<Bitmap> getMosaicTiles() {
        List<Bitmap> tiles = new LinkedList<>();
        int w, h, x, y;

        w = compositeBitmap.getWidth() * 243 / 486;
        h = compositeBitmap.getHeight() * 243 / 405;
        x = 0;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        w = compositeBitmap.getWidth() * 242 / 486;
        h = compositeBitmap.getHeight() * 243 / 405;
        x = compositeBitmap.getWidth() * 244 / 486;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        w = compositeBitmap.getWidth() * 162 / 486;
        h = compositeBitmap.getHeight() * 161 / 405;
        x = 0;
        y = compositeBitmap.getHeight() * 244 / 405;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        w = compositeBitmap.getWidth() * 161 / 486;
        h = compositeBitmap.getHeight() * 161 / 405;
        x = compositeBitmap.getWidth() * 163 / 486;
        y = compositeBitmap.getHeight() * 244 / 405;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        w = compositeBitmap.getWidth() * 161 / 486;
        h = compositeBitmap.getHeight() * 161 / 405;
        x = compositeBitmap.getWidth() * 325 / 486;
        y = compositeBitmap.getHeight() * 244 / 405;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        return tiles;
    }

    /**
     * Cuts two full-height halves side by side, each 234/470 of the width, with a gap between
     * them. On a 750-wide composite each half is 373 wide and the second starts at x = 378.
     */
    public List<Bitmap> getSplitTiles() {
        List<Bitmap> tiles = new LinkedList<>();
        int w, h, x, y;

        w = compositeBitmap.getWidth() * 234 / 470;
        h = compositeBitmap.getHeight() * 235 / 235;
        x = 0;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        w = compositeBitmap.getWidth() * 234 / 470;
        h = compositeBitmap.getHeight() * 235 / 235;
        x = compositeBitmap.getWidth() * 237 / 470;
        y = 0;
        tiles.add(cropBitmap(compositeBitmap, x, y, w, h));

        return tiles;
    }

    /**
     * Shifts the source by (-x, -y), so the requested region lands at the origin of a new width x
     * height bitmap. RGB_565 has no alpha channel, so the tiles are opaque. A zero width or height
     * makes createBitmap throw.
     */
    public Bitmap cropBitmap(Bitmap orig, int x, int y, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(orig, -x, -y, null);
        return result;
    }

    /**
     * Create a scaled version of the original bitmap. The image is scaled around its center to the
     * dimensions specified.
     *
     * @param originalBitmap The original, unscaled photo.
     * @param width          The target width of the scaled photo.
     * @param height         The target height of the scaled photo.
     * @return A new image scaled to the specified dimensions.
     */
    private Bitmap scaleBitmap(Bitmap originalBitmap, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float xScale = ((float) width) / originalBitmap.getWidth();
        float yScale = ((float) height) / originalBitmap.getHeight();
        float centerX = width / 2f;
        float centerY = height / 2f;
        Matrix scaleMatrix = new Matrix();
        // The original is drawn centred and scaled about the centre, so its edges land on the
        // target's edges. For 4000x3000 into 1000x750 the scale is 0.25 and the draw origin is
        // (-1500, -1125); 500 + (-1500 - 500) * 0.25 = 0 gives the left edge. X and y scale
        // independently, so differing ratios stretch the image.
        scaleMatrix.setScale(xScale, yScale, centerX, centerY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // draw
        canvas.drawBitmap(
                originalBitmap,
                centerX - originalBitmap.getWidth() / 2,
                centerY - originalBitmap.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Overridden from default to handle drawing the image at the right size, since the image itself may scale to fill
     * the available area.
     *
     * @param widthMeasureSpec  The actual horizontal space available.
     * @param heightMeasureSpec The actual vertical space available.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares aspect ratios to pick the axis that fills. A 1000x750 image in 1080x1920 of
        // space is wider (1.33 > 0.56), so the view becomes 1080 by 750*1080/1000 = 810. The
        // fitted size is also stored in the static fields used for touch scaling and in dstRect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();
        if (((float) imageWidth / imageHeight) > ((float) viewWidth / viewHeight)) {
            // original width/height are a wider aspect ratio, so fill the width, and reduce the height...
            int fittedHeight = imageHeight * viewWidth / imageWidth;
            setMeasuredDimension(viewWidth, fittedHeight);
            DrawView.viewWidth = viewWidth;
            DrawView.viewHeight = fittedHeight;
            if (dstRect != null) {
                dstRect.right = viewWidth;
                dstRect.bottom = fittedHeight;
            }
        } else {
            // original width is taller aspect ratio, so fill the height, and reduce the width...
            int fittedWidth = imageWidth * getMeasuredHeight() / imageHeight;
            setMeasuredDimension(fittedWidth, getMeasuredHeight());
            DrawView.viewWidth = fittedWidth;
            DrawView.viewHeight = viewHeight;
            if (dstRect != null) {
                dstRect.right = fittedWidth;
                dstRect.bottom = viewHeight;
            }
        }
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.isInEditMode()) {
            return;
        }
        // Only one axis is adjusted, chosen by whether the bitmap is landscape. In both branches
        // the result is minus half the size difference, so a bitmap of exactly the image size is
        // drawn at the origin.
        if (filteredBitmap != null) {
            int x = 0, y = 0;
            if (filteredBitmap.getWidth() > filteredBitmap.getHeight()) {
                if (imageWidth > filteredBitmap.getWidth()) {
                    x = (filteredBitmap.getWidth() - imageWidth) / 2;
                } else {
                    x = (imageWidth - filteredBitmap.getWidth()) / 2;
                }

            } else {
                if (imageHeight > filteredBitmap.getHeight()) {
                    y = (filteredBitmap.getHeight() - imageHeight) / 2;
                } else
                    y = (imageHeight - filteredBitmap.getHeight()) / 2;
            }

            // draw the filtered photo onto the composite
            compositeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // The composite was just cleared to transparent, so nothing from the previous frame
            // remains where the shifted photo does not reach.
            compositeCanvas.drawBitmap(filteredBitmap, x - offsetX, y - offsetY, bitmapPaint);
            // Scales the whole image-sized composite into the fitted view rectangle.
            canvas.drawBitmap(compositeBitmap, srcRect, dstRect, bitmapPaint);
        }
    }

    /**
     * Stops enclosing views, such as scroll containers, from taking over the gesture once this
     * view is handling it.
     */
    private void requestParentNoIntercept() {
        parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private ViewParent parent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rejects an event that arrives while the previous one is still being dispatched, and
        // returns false so that event counts as not handled.
        if (touchInProgress) {
            return false;
        }
        touchInProgress = true;
        requestParentNoIntercept();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // correct touch event scale for image scale is on view
        x = x * imageWidth / viewWidth;
        y = y * imageHeight / viewHeight;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // pass the event to every detector
        rotationDetector.onTouchEvent(event);
        pinchDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        customScaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        touchInProgress = false;
        return true;
    }


    /**
     * Adds the detector's delta to opacity and clamps it, so 250 + 20 is held at 255.
     */
    private class OpacityListener extends ScaleDetector.ScaleListener {
        @Override
        public boolean onScale(ScaleDetector detector) {
            opacity += detector.getDelta();
            if (opacity > 255) opacity = 255;
            else if (opacity < 0) opacity = 0;

            return true;
        }
    }

    /**
     * Accumulates each move delta into translateX and translateY.
     */
    private class TranslateListener extends MoveDetector.MoveListener {
        @Override
        public void onMoveBegin(MoveDetector detector) {
            super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(MoveDetector detector) {
            PointF d = detector.getMoveDelta();
            translateX += d.x;
            translateY += d.y;
            return true;
        }
    }

    /**
     * Subtracts the delta, so the stored angle turns opposite to the detector's sign.
     */
    private class RotateListener extends RotationDetector.RotationListener {
        @Override
        public boolean onRotate(RotationDetector detector) {
            rotationDegrees -= detector.getRotationDelta();
            Log.d(LOG_TAG, "mRotationDegrees=" + rotationDegrees);
            return true;
        }
    }

    /**
     * Multiplies the running scale and clamps it to 0.1..10, so 8 * 1.5 = 12 is held at 10.
     */
    private class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            return true;
        }
    }
    /**
     * Returning true from onDown lets the GestureDetector keep tracking the gesture, which it
     * needs before it can report onSingleTapUp. Scroll and fling are consumed without any action.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        List<Point> touchPoints = new LinkedList<>();

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2,
                                float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Does nothing when no tap listener has been set.
            if (onTapListener!=null) onTapListener.onTap();
            return true;
        }
    }
}
