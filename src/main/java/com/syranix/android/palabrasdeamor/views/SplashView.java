/*
 * Draws the launch screen: a full-size background, the app name in a translucent bar, the app icon
 * below it and a logo near the bottom. The constructor builds the background and the two image
 * views once. onLayout rebuilds the name bar on every pass and places all children from fractions
 * of the view's size, with separate proportions for portrait and landscape. onDestroyView recycles
 * the background bitmap and drops the child references.
 */
package com.syranix.android.palabrasdeamor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syranix.android.palabrasdeamor.R;
import com.syranix.quotes.shared.model.Screen;
import com.syranix.quotes.shared.screens.utils.ScreenUtils;
import com.syranix.quotes.shared.themes.ThemeFactory;
import com.syranix.quotes.shared.utils.Utils;
import com.syranix.quotes.shared.views.BottomRightImageView;

import me.grantland.widget.AutofitTextView;

public class SplashView extends RelativeLayout {

    private static final String TAG = "SplashView";

	protected ImageView backgroundBox;
	protected ImageView appIconBox;
	protected ImageView syranixLogoBox;
    protected AutofitTextView appNameBox;

    public SplashView(Context context) {
		super(context);

        // Screen size is used only for the non-tiled background, as the target size when decoding
        // that bitmap.
        Screen mScreen = ScreenUtils.getScreen(context);

		// In order to tile the splash background drawable we need to load a drawable with horizontal
        // and vertical tile modes.
		int resBackgroundPattern = context.getResources().getIdentifier("splash_background_bg", "drawable", "com.syranix.android.palabrasdeamor");
		// getIdentifier returns 0 when no such drawable exists, so the tiled pattern is optional
		// and the single splash_background image is the fallback.
		if (resBackgroundPattern != 0) {
			backgroundBox = new ImageView(context);

			BitmapDrawable tile = new BitmapDrawable( BitmapFactory.decodeResource(context.getResources(), resBackgroundPattern));
			tile.setTileModeX(Shader.TileMode.REPEAT);
			tile.setTileModeY(Shader.TileMode.REPEAT);
			backgroundBox.setBackgroundDrawable(tile);
		} else {
			int resBackground = context.getResources().getIdentifier("splash_background", "drawable", "com.syranix.android.palabrasdeamor");
			backgroundBox = new BottomRightImageView(context);

            int screenWidth = mScreen.getWidth();
            int screenHeight = mScreen.getHeight();

            Bitmap bmp = Utils.decodeSampledBitmapFromResource(context.getResources(), resBackground, screenWidth, screenHeight);
            backgroundBox.setImageBitmap(bmp);
		}
		addView(backgroundBox);

        // Icon and logo failures, OutOfMemoryError included, are logged and swallowed so the
        // splash still shows. A field may then be null, hence the null checks in onLayout.
        try {
            appIconBox = new ImageView(context);
            appIconBox.setBackgroundResource(R.drawable.app_icon_border);
            syranixLogoBox = new ImageView(context);
            // The CLASSIC theme takes the dark logo. Any other theme, including a null one, takes
            // the default logo.
            if("CLASSIC".equals(ThemeFactory.getActiveTheme())) {
                syranixLogoBox.setImageResource(R.drawable.syranix_splash_logo_dark);
            } else {
                syranixLogoBox.setImageResource(R.drawable.syranix_splash_logo);
            }
            appIconBox.setImageResource(context.getResources().getIdentifier("app_icon", "drawable", "com.syranix.android.palabrasdeamor"));
            addView(appIconBox);
            addView(syranixLogoBox);
        } catch (OutOfMemoryError e) {
            Log.i(TAG,"OutOfMemoryError: " + e.getMessage());
        } catch (Exception e) {
            Log.i(TAG,"Throwable: " + e.getMessage());
        }
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		int w = right - left;
		int h = bottom - top;
        // A square view counts as portrait.
        boolean isPortrait = (h >= w);

		backgroundBox.layout(0, 0, w, h);

        // The name bar is removed and recreated on each layout pass, so repeated passes never
        // stack copies.
        if(appNameBox != null) {
            removeView(appNameBox);
            appNameBox = null;
        }

        Context context = getContext();

        appNameBox = new AutofitTextView(context);
        appNameBox.setTextColor(Color.WHITE);
        appNameBox.setBackgroundColor(0x66000000);
        appNameBox.setPadding(10, 5, 10, 5);
        appNameBox.setGravity(Gravity.CENTER);

        addView(appNameBox);

		int widthA;

		// Portrait at 1080x1920: the bar and icon are 648 wide from x=216. The bar's top is 288,
		// its height 96 and its max text size 76. The icon's top is 288+96+19=403. The logo is
		// 486x204 at x=297, with its top at 1920-96-204=1620.
		if (isPortrait) {
            // Icon Width
			widthA = (int) (0.6d * w);
            // AppIcon left
            int startXA = (w - widthA) / 2;

            // AppName top
            int startYA = (int) (0.15d * h);
            // AppName height
            int heightA = (int) (0.05d * h);
            // A 40 px floor keeps the max text size at 20 or more.
            if( heightA < 40)
                heightA = 40;

            appNameBox.setMaxTextSize(heightA - 20);
            appNameBox.layout(startXA, startYA, startXA + widthA, startYA + heightA);
            // The icon goes right below the app name
            startYA += heightA + (int)(0.01d * h);
			if (appIconBox != null)
				appIconBox.layout(startXA, startYA, startXA + widthA, startYA + widthA);

            // Logo width
            int widthB = (int) (0.45d * w);
            // Logo left
            int startXB = (w - widthB) / 2;
            // Logo height is 42% of its width, using integer division.
            int heightB = widthB * 42 / 100;
            // Logo top
            int startYB = h - (int) (0.05d * h) - heightB;
            if (syranixLogoBox != null)
                syranixLogoBox.layout(startXB, startYB, startXB + widthB, startYB + heightB);
		} else {
			// It is landscape.
            // Icon Width
            widthA = (int) (0.5d * h);
            // AppIcon left
            int startXA = (w - widthA) / 2;

            // AppName top
            int startYA = (int) (0.1d * h);
            // AppName height
            int heightA = (int) (0.1d * h);
            // Landscape sizes follow the height. At 1920x1080 the bar and icon are 540 wide from
            // x=690, and the bar's top and height are both 108. The logo is 378x158 at x=771, with
            // its top at 1080-10-158=912.
            if( heightA < 40)
                heightA = 40;

            appNameBox.setMaxTextSize(heightA - 20);
            appNameBox.layout(startXA, startYA, startXA + widthA, startYA + heightA);

            // The icon goes right below the app name
            startYA += heightA + (int)(0.01d * h);
			if (appIconBox != null)
				appIconBox.layout(startXA, startYA, startXA + widthA, startYA + widthA);

            // Logo width
            int widthB = (int) (0.35d * h);
            // Logo left
            int startXB = (w - widthB) / 2;
            int heightB = widthB * 42 / 100;
            // Logo top
            int startYB = h - (int) (0.01d * h) - heightB;
            if (syranixLogoBox != null)
                syranixLogoBox.layout(startXB, startYB, startXB + widthB, startYB + heightB);
		}

        appNameBox.setText(R.string.app_name);
	}

	/**
	 * In the tiled branch the bitmap is the view's background rather than its image, so
	 * getDrawable is null and the NullPointerException is logged instead.
	 */
	public void onDestroyView() {
        try {
            ((BitmapDrawable) backgroundBox.getDrawable()).getBitmap().recycle();
        } catch (NullPointerException e) {
            Log.i(TAG,"NullPointerException in recycle of Bitmap.");
        }

        // backgroundBox is kept, so a later onLayout still lays it out. The icon and logo, already
        // null, are skipped by their checks.
        appIconBox = null;
        syranixLogoBox = null;
        appNameBox = null;
	}

}
