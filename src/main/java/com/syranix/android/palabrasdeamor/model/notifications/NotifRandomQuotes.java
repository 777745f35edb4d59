/*
 * Holds the content of one notification (app id, icon resource id, article id, title, text, media
 * resource name and type) and persists it in SharedPreferences under numbered slots. saveNotif,
 * loadNotif and deleteNotif build every key from the package name, a field tag and nro, so they
 * must get the same nro to address the same notification. The type picks the screen to open:
 * collection goes to RandomQuotesStandAlone and reports that it needs extras, and anything else
 * goes to SplashScreenStandAlone. An instance is filled from an Article, from explicit values, or
 * by loadNotif.
 */
package com.syranix.android.palabrasdeamor.model.notifications;

import android.app.Activity;
import android.content.SharedPreferences;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.android.palabrasdeamor.screens.RandomQuotesStandAlone;
import com.syranix.android.palabrasdeamor.screens.SplashScreenStandAlone;
import com.syranix.quotes.shared.model.Article;

public class NotifRandomQuotes {

    private String appId;
    /**
     * loadNotif sets this to -1 when the slot has no stored icon.
     */
    private int resIconId;
    private String articleId;
    private String title;
    private String text;
    private String mediaResName;
    private NotifType type;

//----------------------------------------------------------------------------------------------
    public NotifRandomQuotes(){
    }
//----------------------------------------------------------------------------------------------
    public NotifRandomQuotes(String anAppId, int aResIconId, String anArticleId, String aTitle, String aText, String aMediaResName, NotifType aType) {
        // Stores the arguments as given, with no null checks. A null aType makes getToActivity
        // choose SplashScreenStandAlone, and saveNotif needs a non-null type because it calls
        // toString on it.
        this.appId = anAppId;
        this.resIconId = aResIconId;
        this.articleId = anArticleId;
        this.title = aTitle;
        this.text  = aText;
        this.mediaResName = aMediaResName;
        this.type = aType;
    }
//----------------------------------------------------------------------------------------------
    public NotifRandomQuotes(Article anArticle, int aResIconId){
        // The app id and title come from the article's collection, so getCollection() must not
        // return null or this line throws a NullPointerException.
        this.appId = anArticle.getCollection().getId();
        this.resIconId = aResIconId;
        this.articleId = anArticle.getId();
        this.title = anArticle.getCollection().getTitle();
        // Strips carriage returns, so Windows-style line endings become plain newlines; for
        // example "a\r\nb" becomes "a\nb". getText() must not be null.
        this.text = anArticle.getText().replaceAll("\\r", "");
        this.mediaResName = anArticle.getMediaResourceName();
        // Article-based notifications always get type collection, which routes them to
        // RandomQuotesStandAlone.
        this.type = NotifType.collection;
    }
//----------------------------------------------------------------------------------------------
    public String getAppId() {
        return appId;
    }
//----------------------------------------------------------------------------------------------
    public void setAppId(String anAppId) {
        this.appId = anAppId;
    }
//----------------------------------------------------------------------------------------------
    public int getResIconId() {
        return resIconId;
    }
//----------------------------------------------------------------------------------------------
    public void setResIconId(int anIconId) {
        this.resIconId = anIconId;
    }
//----------------------------------------------------------------------------------------------
    public String getArticleId() {
        return articleId;
    }
//----------------------------------------------------------------------------------------------
    public void setArticleId(String anArticleId) {
        this.articleId = anArticleId;
    }
//----------------------------------------------------------------------------------------------
    public String getTitle() {
        return title;
    }
//----------------------------------------------------------------------------------------------
    public void setTitle(String aTitle) {
        this.title = aTitle;
    }
//----------------------------------------------------------------------------------------------
    public String getText() {
        return text;
    }
//----------------------------------------------------------------------------------------------
    public void setText(String aText) {
        this.text = aText;
    }
//----------------------------------------------------------------------------------------------
    public boolean hasMediaResName() { return getMediaResName() != null && !getMediaResName().equals(""); }
//----------------------------------------------------------------------------------------------
    public String getMediaResName() {
        // Can be null or empty; hasMediaResName returns false in both cases.
        return mediaResName;
    }
//----------------------------------------------------------------------------------------------
    public void setMediaResName(String aMediaResName) {
        this.mediaResName = aMediaResName;
    }
//----------------------------------------------------------------------------------------------
    public NotifType getType() {
        return type;
    }
//----------------------------------------------------------------------------------------------
    public void setType(NotifType aType){this.type = aType;}
//----------------------------------------------------------------------------------------------
    public Class<? extends Activity> getToActivity() {
        // Only collection selects RandomQuotesStandAlone; generic and a null type both fall
        // through to SplashScreenStandAlone.
        return getType() == NotifType.collection ? RandomQuotesStandAlone.class : SplashScreenStandAlone.class;
    }
//----------------------------------------------------------------------------------------------
    public boolean toActivityNeedsExtras() {
        // Agrees with getToActivity: extras are needed exactly when the target is
        // RandomQuotesStandAlone.
        return getType() == NotifType.collection;
    }
//----------------------------------------------------------------------------------------------
    public NotifRandomQuotes loadNotif(SharedPreferences pref, int nro) {
        // The getInstance() result is not used; the package name from getContext() becomes the
        // prefix of every key.
        StandAloneApp.getInstance();
        // With package name p and nro 2, the title key is p_NOTIF_TITLE_2. saveNotif and
        // deleteNotif use the same pattern.
        String pkgName = StandAloneApp.getContext().getPackageName();
        // A missing string key loads as null and a missing icon as -1, so loading an empty slot
        // gives an object with null fields instead of failing.
        setAppId(pref.getString(pkgName + "_NOTIF_APPID_" + nro, null));
        setResIconId(pref.getInt(pkgName + "_NOTIF_ICON_ID_" + nro, -1));
        setArticleId(pref.getString(pkgName + "_NOTIF_ARTICLEID_" + nro, null));
        setTitle(pref.getString(pkgName + "_NOTIF_TITLE_" + nro, null));
        setText(pref.getString(pkgName + "_NOTIF_TEXT_" + nro, null));
        setMediaResName(pref.getString(pkgName + "_NOTIF_MEDIARESNAME_" + nro, null));
        // A missing type key falls back to generic's name. A stored string that matches neither
        // constant leaves type null.
        setType(NotifType.getTypeByString(pref.getString(pkgName + "_NOTIF_TYPE_" + nro, NotifType.generic.toString())));
        // Returns this, so a fresh instance can be created and loaded in one expression.
        return this;
    }
//----------------------------------------------------------------------------------------------
    public void deleteNotif(SharedPreferences pref, int nro) {
        StandAloneApp.getInstance();
        String pkgName = StandAloneApp.getContext().getPackageName();
        // Removes all seven keys of the slot through a single editor, so they are written
        // together.
        SharedPreferences.Editor editPrefs = pref.edit();
        editPrefs.remove(pkgName + "_NOTIF_APPID_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_ICON_ID_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_ARTICLEID_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_TITLE_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_TEXT_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_MEDIARESNAME_" + nro);
        editPrefs.remove(pkgName + "_NOTIF_TYPE_" + nro);
        // commit() writes synchronously on the calling thread and returns a success flag, which
        // this method does not read.
        editPrefs.commit();
    }
//----------------------------------------------------------------------------------------------
    public void saveNotif(SharedPreferences pref, int nro) {
        StandAloneApp.getInstance();
        String pkgName = StandAloneApp.getContext().getPackageName();
        SharedPreferences.Editor editPrefs = pref.edit();
        // Overwrites the seven keys of slot nro. A null string here acts like remove() in
        // SharedPreferences, so loadNotif later reads it back as null.
        editPrefs.putString(pkgName + "_NOTIF_APPID_" + nro, getAppId());
        editPrefs.putInt(pkgName + "_NOTIF_ICON_ID_" + nro, getResIconId());
        editPrefs.putString(pkgName + "_NOTIF_ARTICLEID_" + nro, getArticleId());
        editPrefs.putString(pkgName + "_NOTIF_TITLE_" + nro, getTitle());
        editPrefs.putString(pkgName + "_NOTIF_TEXT_" + nro, getText());
        editPrefs.putString(pkgName + "_NOTIF_MEDIARESNAME_" + nro, getMediaResName());
        // getType() must be non-null here. Its toString() gives the constant name that
        // getTypeByString parses back on load.
        editPrefs.putString(pkgName + "_NOTIF_TYPE_" + nro, getType().toString());
        editPrefs.commit();
    }

//----------------------------------------------------------------------------------------------
    public enum NotifType {
        collection,
        generic;

        /**
         * Matches the exact, case-sensitive constant name; unknown text returns null. A null
         * argument throws a NullPointerException, because equals is called on s.
         */
        public static NotifType getTypeByString(String s) {
            return s.equals(collection.toString()) ? collection
                                                   : s.equals(generic.toString()) ? generic : null;
        }

        /**
         * Returns name() unchanged; saveNotif stores this text and getTypeByString expects it.
         */
        public String toString() {
            return super.toString();
        }
    }
}
