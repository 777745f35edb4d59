/*
 * Carries the settings of one application entry as twenty public string fields, with no logic
 * beyond init(), which resets every field to an empty string.
 */
package com.syranix.android.palabrasdeamor.io.model;

public class UpdateAppDetails {


    public String locale;
    public String applicationTitle;
    public String applicationType;
    public String imageLayout;
    public String facebookId;
    public String canvasurl;
    public String action;
    public String api_key;
    public String api_secret;
    public String hashtag;
    public String photoSet;
    public String iconSet;
    public String article;
    public String item;
    public String keywords;
    public String bundleDisplay;
    public String bundleId;
    public String theme;
    public String backgroundSet;
    public String friendlyUrlName;



    /**
     * Until init() runs, every field holds Java's default of null. Code that reads fields without
     * calling init() first, or before a value is assigned, must handle null. After init(), an
     * unset field reads as "".
     */
    public void init()
    {
        this.locale    = "" ;
        this.applicationTitle = "" ;
        this.applicationType = "";
        this.imageLayout = "";
        this.facebookId = "";
        this.canvasurl = "";
        this.action = "";
        this.api_key   = "" ;
        this.api_secret = "" ;
        this.hashtag = "";
        this.photoSet = "";
        this.iconSet = "";
        this.article = "";
        this.item = "";
        this.keywords ="";

        this.bundleDisplay = "" ;
        this.bundleId = "" ;
        this.theme = "";

        this.backgroundSet = "";
        this.friendlyUrlName = "";

    }


}
