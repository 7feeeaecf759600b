package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class y {
  static void a(int reqWidth, int reqHeight, BitmapFactory.Options options, w request) {
    a(reqWidth, reqHeight, options.outWidth, options.outHeight, options, request);
  }

  // Picks the sample size that shrinks the decoded image towards the requested bounds.
  static void a(int reqWidth, int reqHeight, int width, int height,
                BitmapFactory.Options options, w request) {
    // A sample size of 1 decodes at full resolution. It is raised only when the image exceeds the
    // bounds in at least one dimension, and never for smaller images.
    int sampleSize = 1;
    if (height > reqHeight || width > reqWidth) {
      final int widthRatio;
      final int heightRatio;
      // A zero bound leaves that side free, so only the other side sets the ratio.
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        // Ratios are floored, so 1500 into 1000 gives 1. For 4000x3000 into 1000x1000, the ratios
        // are width 4 and height 3: request.l picks 4, otherwise 3.
        heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        widthRatio = (int) Math.floor((float) width / (float) reqWidth);
        sampleSize = request.l ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    // Turns off bounds-only mode so the next decode with these options returns pixels.
    options.inJustDecodeBounds = false;
  }

  static boolean a(BitmapFactory.Options options) {
    return options != null && options.inJustDecodeBounds;
  }

  /**
   * Returns null unless bounds-only decoding, a preferred config or r is needed, so callers must
   * accept null options.
   */
  static BitmapFactory.Options c(w request) {
    final boolean justBounds = request.c();
    final boolean hasConfigToPreserve = request.s != null;
    BitmapFactory.Options options = null;
    if (justBounds || hasConfigToPreserve || request.r) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      options.inInputShareable = request.r;
      options.inPurgeable = request.r;
      if (hasConfigToPreserve) {
        options.inPreferredConfig = request.s;
      }
    }
    return options;
  }

  public abstract boolean a(w data);

  public abstract a_2 a(w request, int networkPolicy)
      throws IOException;

  int a() {
    return 0;
  }

  boolean b() {
    return false;
  }

  boolean a(NetworkInfo info) {
    return false;
  }

  public static final class a_2 {
    final Bitmap b;
    final c.s c;
    final int d;
    final t.d a;

    a_2(Bitmap bitmap, c.s source, t.d loadedFrom,
        int exifRotation) {
      final boolean hasBitmap = bitmap != null;
      final boolean hasSource = source != null;
      // Exactly one of bitmap and source must be present.
      if (hasBitmap == hasSource) {
        throw new AssertionError();
      }
      this.b = bitmap;
      this.c = source;
      this.a = ad.a(loadedFrom, "loadedFrom == null");
      this.d = exifRotation;
    }

    public a_2(Bitmap bitmap, t.d loadedFrom) {
      this(ad.a(bitmap, "bitmap == null"), null, loadedFrom, 0);
    }

    public a_2(c.s bitmapSource, t.d loadedFrom) {
      this(null, ad.a(bitmapSource, "source == null"), loadedFrom, 0);
    }
  }
}
