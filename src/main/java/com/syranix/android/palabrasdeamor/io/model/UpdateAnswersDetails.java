/*
 * Carries the string fields of one answer entry; init() sets all six fields to empty strings, so
 * none of them is null after it runs.
 */
package com.syranix.android.palabrasdeamor.io.model;

public class UpdateAnswersDetails {
    public String text;
    public String imageUrl;
    public String id;
    public String author;
    public String source;
    public String quoteId;


    public void init()
    {
        this.text    = "" ;
        this.imageUrl = "" ;
        this.id = "";
        this.author = "";
        this.source = "";
        this.quoteId = "";
    }



}
