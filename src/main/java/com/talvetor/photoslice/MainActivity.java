/*
 * Hosts a full-screen DrawView and asks the system picker for a photo at start and on every tap,
 * then hands the decoded picture to the view. The options menu lists filters first and layouts
 * after them. A filter is applied inside the view, while the progress callbacks show and close a
 * dialog. A layout's tiles are written as numbered JPEG files to the app's pictures folder.
 * photoLoaded blocks the menu until a photo has been decoded, and onDestroy asks the view to
 * release its bitmaps.
 */
package com.talvetor.photoslice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talvetor.listener.ProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements ProcessListener, DrawView.OnTapListener {

    private static final int PICK_PHOTO = 1;
    // menu items, by id: the filters ("none" and the templates in assets), then the layouts
    private static final String[] MENU_ITEMS = {"none", "inkwell", "oldphoto", "Collage", "Grid", "Mosaic", "Split"};

    private DrawView drawView;
    private ProgressDialog progressDialog;
    private boolean photoLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawView = new DrawView(this);
        drawView.setProcessListener(this);
        drawView.setOnTapListener(this);
        setContentView(drawView);

        // The cast requires the manifest's application class to be AnalyticsApp.
        Tracker tracker = ((AnalyticsApp) getApplication()).getTracker(AnalyticsApp.TrackerType.APP_TRACKER);
        tracker.setScreenName("MainActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The picker opens on every onCreate, including one after a configuration change.
        onTap();
    }

    /**
     * Asks the system picker for a photo.
     */
    @Override
    public void onTap() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or an answer to another request, leaves the current photo in place.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        Bitmap photo = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // handled below as not an image
        }
        // decodeStream gives null for bytes that are not an image, and photo also stays null when
        // the stream cannot be opened, so both cases reach this message.
        if (photo == null) {
            toast("That file is not an image");
            return;
        }
        drawView.setPhoto(photo);
        photoLoaded = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_ITEMS[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!photoLoaded) {
            toast("Pick a photo first");
            return true;
        }
        // The item id is the index into MENU_ITEMS that was set in onCreateOptionsMenu.
        String name = MENU_ITEMS[item.getItemId()];
        List<Bitmap> tiles;
        switch (name) {
            case "Collage":
                tiles = drawView.getCollageTiles();
                break;
            case "Grid":
                tiles = drawView.getGridTiles();
                break;
            case "Mosaic":
                tiles = drawView.getMosaicTiles();
                break;
            case "Split":
                tiles = drawView.getSplitTiles();
                break;
            // Every other name, "none" included, goes to the view as a filter name, and nothing is
            // saved.
            default:
                drawView.applyFilter(name);
                return true;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            for (int i = 0; i < tiles.size(); i++) {
                // Files are named from the layout and a 1-based index, for example grid_1.jpg to
                // grid_4.jpg. A later save of the same layout overwrites them.
                String fileName = name.toLowerCase(Locale.ENGLISH) + "_" + (i + 1) + ".jpg";
                try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    tiles.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            toast(tiles.size() + " tiles saved");
        } catch (IOException e) {
            toast("Cannot save the tiles: " + e.getMessage());
        }
        return true;
    }

    @Override
    public void onProcessStart() {
        // The dialog is kept in a field so that onProcessEnd can dismiss it, which means
        // onProcessStart must have run first.
        progressDialog = ProgressDialog.show(this, null, "Applying filter...", true);
    }

    @Override
    public void onProcessEnd() {
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the photo the view holds; MainActivityTest expects the view to draw nothing
        // afterwards.
        drawView.recycleBitmaps();
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
