// Stand-in written for this project. It replaces hu.don.easylut.EasyLUT: builds a colour lookup
// table filter from a LUT image (fromBitmap().withBitmap(lut).createFilter()).
package hu.don.easylut;

import android.graphics.Bitmap;

import hu.don.easylut.filter.Filter;

public class EasyLUT {

    public static BitmapBuilder fromBitmap() {
        return new BitmapBuilder();
    }

    public static class BitmapBuilder {
        private Bitmap lut;

        public BitmapBuilder withBitmap(Bitmap lut) {
            this.lut = lut;
            return this;
        }

        public Filter createFilter() {
            return new Filter(lut);
        }
    }
}
