// Stand-in written for this project. It replaces hu.don.easylut.filter.Filter: maps every pixel of
// a bitmap through a colour lookup table image.
// The LUT image holds a colour cube of side c (c * c * c = width * height, e.g. 16 for 64 x 64)
// as c tiles of c x c laid out in rows: blue picks the tile, red the column and green the row
// inside it. The nearest cube entry is used; alpha is kept.
package hu.don.easylut.filter;

import android.graphics.Bitmap;

public class Filter {

    private final int[] table;
    private final int lutWidth;
    private final int side;
    private final int tilesPerRow;

    public Filter(Bitmap lut) {
        lutWidth = lut.getWidth();
        int height = lut.getHeight();
        table = new int[lutWidth * height];
        lut.getPixels(table, 0, lutWidth, 0, 0, lutWidth, height);
        side = (int) Math.round(Math.cbrt((double) lutWidth * height));
        tilesPerRow = lutWidth / side;
    }

    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float scale = (side - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int r = Math.round(((color >> 16) & 0xff) * scale);
            int g = Math.round(((color >> 8) & 0xff) * scale);
            int b = Math.round((color & 0xff) * scale);
            int x = (b % tilesPerRow) * side + r;
            int y = (b / tilesPerRow) * side + g;
            pixels[i] = (color & 0xff000000) | (table[y * lutWidth + x] & 0x00ffffff);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
