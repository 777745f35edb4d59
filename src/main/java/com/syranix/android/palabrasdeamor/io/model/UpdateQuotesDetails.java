/*
 * Carries one quote entry as twelve public string fields plus a tags array; init() sets the twelve
 * strings to empty strings.
 */
package com.syranix.android.palabrasdeamor.io.model;

public class UpdateQuotesDetails {
    public String text;
    public String imageUrl;
    public String id;
    public String updateTime;
    public String author;
    public String source;
    public String applicationId;
    public String type;
    public String category;
    public String order;
    public String imagePostUrl;
    public String thumbUrl;

    /**
     * tags is the one field init() leaves alone, so it stays null unless it is assigned directly.
     */
    public String[] tags;


    public void init()
    {
        this.text    = "" ;
        this.imageUrl = "" ;
        this.id = "";
        this.updateTime = "";
        this.author = "";
        this.source = "";
        this.applicationId = "";
        this.type = "";
        this.category = "";
        this.order = "";
        this.imagePostUrl = "";
        this.thumbUrl = "";
    }
}
