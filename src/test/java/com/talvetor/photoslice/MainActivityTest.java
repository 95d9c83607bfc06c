/*
 * Runs MainActivity through Robolectric and checks it end to end: the analytics hit, the picker
 * request, decoding and scaling of the picked file, filters with their progress dialog, saved
 * layout tiles and the tap that asks again. Each test instance builds a fresh activity in its
 * field initialisers and finds the DrawView as the content frame's only child. Photos are PNG
 * files of one solid colour, so any pixel of a correctly drawn photo shows PHOTO_COLOR, and
 * centrePixel renders the view into a bitmap to read one.
 */
package com.talvetor.photoslice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does, and answers its photo picker with a file that the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int PHOTO_COLOR = Color.rgb(200, 100, 50);
    // menu item ids, in the order of MainActivity's menu
    private static final int NONE = 0, INKWELL = 1, GRID = 4;

    /**
     * setup() runs create, start and resume, so onCreate has already sent the screen view and
     * started the picker before any test body runs.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final DrawView drawView = (DrawView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

    @Test
    public void startShowsTheDrawViewSendsAScreenViewAndAsksForAPhoto() {
        assertNotNull(drawView);
        // get(0) is the first GoogleAnalytics line, the one onCreate sent.
        String hit = ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg;
        assertTrue(hit, hit.startsWith("UA-00000000-0 MainActivity") && hit.contains("screenview"));
        assertPickerAsked();
    }

    @Test
    public void pickedPhotoIsScaledToTheDisplayAndTheViewKeepsItsAspect() throws IOException {
        pickPhoto(photoFile(400, 300));
        assertEquals(426, drawView.getImageWidth());
        assertEquals(320, drawView.getImageHeight());
        // The view's own size follows the image's aspect, with the height equal to width * 320 /
        // 426 in integer division.
        assertEquals(drawView.getWidth() * 320 / 426, drawView.getHeight());
        // The centre of a solid photo is the photo's colour, within 2 per channel.
        assertColor(PHOTO_COLOR, centrePixel());
    }

    @Test
    public void aFileThatIsNotAnImageGivesAMessageAndChangesNothing() throws IOException {
        File text = new File(activity.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(text)) {
            out.write("not a photo".getBytes("UTF-8"));
        }
        pickPhoto(text);
        assertEquals("That file is not an image", ShadowToast.getTextOfLatestToast());
        // The image size and the transparent centre are as they were before any photo was set.
        assertEquals(320, drawView.getImageWidth());
        assertEquals(Color.TRANSPARENT, centrePixel());
    }

    /**
     * The timeout bounds waitUntilClosed, which loops for as long as the dialog shows.
     */
    @Test(timeout = 20000)
    public void filterFromTheMenuShowsProgressThenTheGreyPhotoAndNoneBringsItBack() throws Exception {
        pickPhoto(photoFile(400, 300));
        shadowOf(activity).clickMenuItem(INKWELL);
        // The dialog is still showing right after the click, so the filter ends later through the
        // main looper.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntilClosed(progress);
        // These are the 0.299, 0.587 and 0.114 luma weights: 59.8 + 58.7 + 5.7 = 124.2, cast to
        // 124.
        int grey = (int) (0.299 * 200 + 0.587 * 100 + 0.114 * 50);
        assertColor(Color.rgb(grey, grey, grey), centrePixel());

        // Clearing the flag first ensures that the invalidation seen next comes from choosing
        // none.
        shadowOf(drawView).clearWasInvalidated();
        shadowOf(activity).clickMenuItem(NONE);
        assertTrue(shadowOf(drawView).wasInvalidated());
        assertColor(PHOTO_COLOR, centrePixel());
    }

    @Test(timeout = 20000)
    public void destroyWhileAFilterRunsStillEndsTheProgressAndDrawsNothing() throws Exception {
        pickPhoto(photoFile(400, 300));
        shadowOf(activity).clickMenuItem(INKWELL);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the filter may still run, and the dialog must still
        // close.
        controller.pause().stop().destroy();
        waitUntilClosed(progress);
        assertEquals(Color.TRANSPARENT, centrePixel());
    }

    @Test
    public void layoutFromTheMenuSavesTheTilesAsJpegFiles() throws IOException {
        pickPhoto(photoFile(400, 300));
        centrePixel();
        shadowOf(activity).clickMenuItem(GRID);
        assertEquals("4 tiles saved", ShadowToast.getTextOfLatestToast());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The first grid tile is the 426 by 213 top one, matching the sizes in DrawViewTest.
        Bitmap top = BitmapFactory.decodeFile(new File(dir, "grid_1.jpg").getPath());
        assertEquals(426, top.getWidth());
        assertEquals(213, top.getHeight());
        // The wider tolerance of 8 allows for JPEG compression at quality 90.
        assertColor(PHOTO_COLOR, top.getPixel(200, 100), 8);
        assertTrue(new File(dir, "grid_4.jpg").exists());
    }

    @Test
    public void layoutBeforeAnyPhotoOnlyAsksForOne() {
        shadowOf(activity).clickMenuItem(GRID);
        assertEquals("Pick a photo first", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "grid_1.jpg").exists());
    }

    @Test
    public void tapOnThePhotoAsksForAnotherOne() {
        // This consumes the request made at start, so the second check sees only the tap's
        // request.
        assertPickerAsked();
        long now = SystemClock.uptimeMillis();
        float x = drawView.getWidth() / 2f, y = drawView.getHeight() / 2f;
        // A short press with no movement at the view's centre.
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertPickerAsked();
    }

    @Test
    public void destroyReleasesThePhoto() throws IOException {
        pickPhoto(photoFile(400, 300));
        controller.pause().stop().destroy();
        // Once the activity is destroyed, the view no longer draws the photo, so its centre is
        // transparent.
        assertEquals(Color.TRANSPARENT, centrePixel());
    }

    /** Lets the filter thread post its end to the main looper until the dialog closes. */
    private static void waitUntilClosed(Dialog progress) throws InterruptedException {
        // Each pass sleeps so the filter thread can finish, then runs the main looper's queued
        // tasks, among them the end callback that dismisses the dialog.
        while (progress.isShowing()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertPickerAsked() {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // A null here means exactly one picker request was pending, and it has now been consumed.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private void pickPhoto(File file) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult calls onActivityResult directly; idling the main looper then runs anything
        // that call posted.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File photoFile(int width, int height) throws IOException {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOR);
        // Every photo goes to the same file, which each call overwrites.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded colour matches exactly.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the view once, as Android's renderer would, and returns the pixel at its centre. */
    private int centrePixel() {
        // The bitmap has the view's size, so its centre is the view's centre.
        Bitmap screen = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
        drawView.draw(new Canvas(screen));
        return screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        assertColor(expected, actual, 2);
    }

    private static void assertColor(int expected, int actual, int tolerance) {
        // The hex strings in the message show both colours when a channel check fails.
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
        // Alpha is not compared, only red, green and blue.
        assertEquals(message, Color.red(expected), Color.red(actual), tolerance);
        assertEquals(message, Color.green(expected), Color.green(actual), tolerance);
        assertEquals(message, Color.blue(expected), Color.blue(actual), tolerance);
    }
}
