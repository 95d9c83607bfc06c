/*
 * Turns a JSON asset into an Android ColorMatrix and draws bitmaps through it. loadTemplate reads
 * the whole asset as one string and takes the first 20 numbers of its colorMatrix array in row
 * order. Every failure becomes one IllegalArgumentException. apply then copies a source bitmap
 * through a Paint carrying that matrix and leaves the source unchanged.
 */
package com.talvetor.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * A colour filter template: one 4x5 colour matrix, read from a JSON file in the app's assets.
 */
public class Filter {

    private final ColorMatrix colorMatrix;

    private Filter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /**
     * Loads {"colorMatrix": [20 numbers]} from the asset fileName.
     *
     * @throws IllegalArgumentException naming the file, when it is missing or unreadable
     */
    public static Filter loadTemplate(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty file throws here and ends as the
            // IllegalArgumentException below.
            String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray values = new JSONObject(json).getJSONArray("colorMatrix");
            float[] matrix = new float[20];
            for (int i = 0; i < matrix.length; i++) {
                // An array shorter than 20 throws; entries after the twentieth are ignored.
                matrix[i] = (float) values.getDouble(i);
            }
            return new Filter(new ColorMatrix(matrix));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot load filter template " + fileName, e);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the source's size, drawn through the colour matrix.
     */
    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
