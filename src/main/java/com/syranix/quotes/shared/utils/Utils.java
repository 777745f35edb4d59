package com.syranix.quotes.shared.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Utils {

    /**
     * Decodes a drawable, sampled down by the largest power of two that keeps it at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The public page of a quote: under the friendly url name when the app has one, else under
     * its app id.
     */
    public static String getQuoteLink(String anAppId, String aFriendlyUrlName, String aQuoteId) {
        String appPath = (aFriendlyUrlName == null || aFriendlyUrlName.equals("")) ? anAppId : aFriendlyUrlName;
        return "http://quotes.example/p/" + appPath + "/" + aQuoteId + "/";
    }
}
