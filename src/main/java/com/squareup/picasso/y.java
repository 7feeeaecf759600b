/*
 * Holds shared decode-option helpers and the abstract contract that subclasses fill in with the
 * two abstract a methods. c builds BitmapFactory options from a Request, and a(Options) reports
 * whether they ask for a bounds-only pass. After that pass fills outWidth and outHeight, the
 * sample-size a methods set inSampleSize and switch bounds-only decoding off, so the next decode
 * with the same options yields pixels. The nested a_2 carries one result: either a Bitmap or an
 * okio Source, plus its load origin and a rotation.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;

public abstract class y {
  /**
   * Reads the source size from outWidth and outHeight, so it must run after a bounds-only decode
   * has filled them.
   */
  static void a(int reqWidth, int reqHeight, BitmapFactory.Options options, Request request) {
    a(reqWidth, reqHeight, options.outWidth, options.outHeight, options, request);
  }

  // Picks the sample size that shrinks the decoded image towards the requested bounds.
  static void a(int reqWidth, int reqHeight, int width, int height,
                BitmapFactory.Options options, Request request) {
    int sampleSize = 1;
    // An image that already fits both bounds keeps sample size 1; for example, 800x600 into
    // 1000x1000 is not reduced.
    if (height > reqHeight || width > reqWidth) {
      final int widthRatio;
      final int heightRatio;
      // A zero requested height leaves width as the only constraint; for example, width 3000 into
      // reqWidth 1000 gives 3.
      if (reqHeight == 0) {
        sampleSize = (int) Math.floor((float) width / (float) reqWidth);
      } else if (reqWidth == 0) {
        sampleSize = (int) Math.floor((float) height / (float) reqHeight);
      } else {
        // Ratios are floored, so 1500 into 1000 gives 1. For 4000x3000 into 1000x1000, the ratios
        // are width 4 and height 3: request.centerInside picks 4, otherwise 3.
        heightRatio = (int) Math.floor((float) height / (float) reqHeight);
        widthRatio = (int) Math.floor((float) width / (float) reqWidth);
        sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
      }
    }
    options.inSampleSize = sampleSize;
    // Clears bounds-only mode so that reusing these options for the real decode produces a bitmap
    // rather than just dimensions.
    options.inJustDecodeBounds = false;
  }

  static boolean a(BitmapFactory.Options options) {
    return options != null && options.inJustDecodeBounds;
  }

  /**
   * Returns null unless bounds-only decoding, a preferred config or purgeable is needed, so callers must
   * accept null options.
   */
  static BitmapFactory.Options c(Request request) {
    // A target size requests a bounds-only first pass, whose measured dimensions later feed the
    // sample-size calculation.
    final boolean justBounds = request.hasSize();
    final boolean hasConfigToPreserve = request.config != null;
    BitmapFactory.Options options = null;
    if (justBounds || hasConfigToPreserve || request.purgeable) {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      options.inInputShareable = request.purgeable;
      options.inPurgeable = request.purgeable;
      if (hasConfigToPreserve) {
        options.inPreferredConfig = request.config;
      }
    }
    return options;
  }

  public abstract boolean a(Request data);

  public abstract a_2 a(Request request, int networkPolicy)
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
    final okio.Source c;
    final int d;
    final Picasso.LoadedFrom a;

    a_2(Bitmap bitmap, okio.Source source, Picasso.LoadedFrom loadedFrom,
        int exifRotation) {
      final boolean hasBitmap = bitmap != null;
      final boolean hasSource = source != null;
      // Exactly one of bitmap and source must be present.
      if (hasBitmap == hasSource) {
        throw new AssertionError();
      }
      this.b = bitmap;
      this.c = source;
      this.a = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
      // The two public constructors pass 0 here, so only this package-private constructor can
      // record a nonzero rotation.
      this.d = exifRotation;
    }

    public a_2(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
      this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
    }

    public a_2(okio.Source bitmapSource, Picasso.LoadedFrom loadedFrom) {
      this(null, Utils.checkNotNull(bitmapSource, "source == null"), loadedFrom, 0);
    }
  }
}
