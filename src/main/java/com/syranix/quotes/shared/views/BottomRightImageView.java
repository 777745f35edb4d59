package com.syranix.quotes.shared.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView whose image fills it, scaled evenly, with the image's bottom-right corner kept in
 * the view's bottom-right corner: whatever does not fit is cut at the top and the left.
 */
public class BottomRightImageView extends ImageView {

    public BottomRightImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int w = right - left;
            int h = bottom - top;
            float scale = Math.max((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(w - drawable.getIntrinsicWidth() * scale, h - drawable.getIntrinsicHeight() * scale);
            setImageMatrix(matrix);
        }
        return super.setFrame(left, top, right, bottom);
    }
}
