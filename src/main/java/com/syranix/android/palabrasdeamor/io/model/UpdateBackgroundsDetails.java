/*
 * Pairs a background set name with a path; init() blanks both to empty strings.
 */
package com.syranix.android.palabrasdeamor.io.model;

public class UpdateBackgroundsDetails {
    public String setName;
    public String path;


    public void init()
    {
        this.setName = "";
        this.path = "" ;
    }
}
