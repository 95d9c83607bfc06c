/*
 * Checks how DrawView scales a 400 by 300 landscape bitmap and then a 300 by 400 portrait one, and
 * which tile sizes each layout cuts from the scaled image.
 */
package com.talvetor.photoslice;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {

    @Test
    public void landscapePhotoKeepsTheHeightPortraitTheWidthAndEachLayoutCutsItsTiles() {
        DrawView drawView = new DrawView(RuntimeEnvironment.getApplication());
        drawView.setPhoto(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // The height becomes 320, so the width is 400 * 320 / 300 = 426.67, kept as 426.
        assertEquals(426, drawView.getImageWidth());
        assertEquals(320, drawView.getImageHeight());
        assertEquals(Arrays.asList("213x160", "213x159", "212x106", "212x106", "212x106"), sizes(drawView.getCollageTiles()));
        assertEquals(Arrays.asList("426x213", "141x105", "140x105", "140x105"), sizes(drawView.getGridTiles()));
        assertEquals(Arrays.asList("213x192", "212x192", "142x127", "141x127", "141x127"), sizes(drawView.getMosaicTiles()));
        assertEquals(Arrays.asList("212x320", "212x320"), sizes(drawView.getSplitTiles()));

        // the kept side comes from the display, not from the previous photo
        drawView.setPhoto(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        // Portrait swaps the roles: the width is held at 320 and the height becomes 426.
        assertEquals(320, drawView.getImageWidth());
        assertEquals(426, drawView.getImageHeight());
    }

    /**
     * Turns the tiles into "WxH" strings so that a failed assertion shows every size at once.
     */
    private static List<String> sizes(List<Bitmap> tiles) {
        List<String> sizes = new ArrayList<>();
        for (Bitmap tile : tiles) {
            sizes.add(tile.getWidth() + "x" + tile.getHeight());
        }
        return sizes;
    }
}
