/*
 * Links a tag to an application id and a quote id, all strings; init() empties all three.
 */
package com.syranix.android.palabrasdeamor.io.model;

public class UpdateTagsDetails {
    public String tag;
    public String application_id;
    public String quote_id;


    public void init()
    {
        this.application_id = "";
        this.quote_id  = "";
        this.tag = "";
    }
}
