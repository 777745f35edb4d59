/*
 * Robolectric tests of the splash screen and the quote screen it leads to. startLauncher opens
 * whatever activity the package's launch intent names, and the tests read the SplashView in it.
 * They check its images and the frames of its boxes after layout in portrait and landscape, then
 * the switch to RandomQuotesStandAlone about three seconds later. quoteShown builds that quote
 * screen and reads the text of the first child of its content view. This checks a drawn quote, a
 * tapped article and an app whose only quote has no text.
 */
package com.syranix.android.palabrasdeamor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syranix.android.palabrasdeamor.AppTestBase;
import com.syranix.android.palabrasdeamor.R;
import com.syranix.android.palabrasdeamor.data.DbRQuotesHelper;
import com.syranix.android.palabrasdeamor.screens.RandomQuotesStandAlone;
import com.syranix.quotes.shared.views.BottomRightImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashViewTest extends AppTestBase {

    private static Rect frame(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * The launcher class comes from the manifest's launch intent; setup runs create, start and
     * resume.
     */
    private ActivityController<Activity> startLauncher() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity((Class<Activity>) launcher, launch).setup();
    }

    private String quoteShown(Intent intent) {
        Activity quotes = Robolectric.buildActivity(RandomQuotesStandAlone.class, intent).setup().get();
        return ((TextView) ((ViewGroup) quotes.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherShowsTheSplashLaidOutForPortraitAndLandscape() throws Exception {
        Activity splash = startLauncher().get();
        SplashView view = (SplashView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view.backgroundBox instanceof BottomRightImageView);
        assertNotNull(view.backgroundBox.getDrawable());
        assertEquals(R.drawable.syranix_splash_logo, shadowOf(view.syranixLogoBox.getDrawable()).getCreatedFromResId());

        // Portrait 720x1280: the name and icon are 432 wide with 144 on each side, and the icon is
        // square. The logo ends 64 above the bottom.
        view.layout(0, 0, 720, 1280);
        assertEquals("Palabras de Amor", view.appNameBox.getText().toString());
        assertEquals(new Rect(0, 0, 720, 1280), frame(view.backgroundBox));
        assertEquals(new Rect(144, 192, 576, 256), frame(view.appNameBox));
        assertEquals(new Rect(144, 268, 576, 700), frame(view.appIconBox));
        assertEquals(new Rect(198, 1080, 522, 1216), frame(view.syranixLogoBox));

        // Landscape 1280x720: the name and icon are 360 wide and centred, since (1280 − 360) / 2 =
        // 460. The logo ends 7 above the bottom.
        view.layout(0, 0, 1280, 720);
        assertEquals(new Rect(460, 72, 820, 144), frame(view.appNameBox));
        assertEquals(new Rect(460, 151, 820, 511), frame(view.appIconBox));
        assertEquals(new Rect(514, 608, 765, 713), frame(view.syranixLogoBox));
    }

    @Test
    public void classicThemeShowsTheDarkLogo() {
        DbRQuotesHelper.getInstance(context).getDatabase().execSQL(
                "UPDATE appconfig SET THEME = ? WHERE facebookApplicationId = ?", new Object[]{"CLASSIC", "12"});
        SplashView view = new SplashView(context);
        assertEquals(R.drawable.syranix_splash_logo_dark, shadowOf(view.syranixLogoBox.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void afterTheSplashTheQuoteScreenShowsAShippedQuoteOrTheTappedArticle() throws Exception {
        ActivityController<Activity> splash = startLauncher();
        // Running the main looper 3 seconds forward lets the splash start the quote screen and
        // finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RandomQuotesStandAlone.class.getName(), next.getComponent().getClassName());
        assertTrue(SHIPPED_QUOTES.contains(quoteShown(next)));
        splash.destroy();

        // Without a drawn order, the tapped article 103 comes first and shows the third shipped
        // quote.
        Intent tap = new Intent(context, RandomQuotesStandAlone.class)
                .putExtra("articlePositioning", "PLACE_FIRST").putExtra("articleId", "103");
        assertEquals(SHIPPED_QUOTES.get(2), quoteShown(tap));

        // App 13's only quote has no text: tapped or drawn, its answer shows.
        app.setAppIdSelected("13");
        assertEquals("El amor todo lo puede.", quoteShown(tap.putExtra("articleId", "301")));
        assertEquals("El amor todo lo puede.", quoteShown(new Intent(context, RandomQuotesStandAlone.class)));
    }
}
