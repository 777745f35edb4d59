package com.syranix.quotes.shared.model;

/**
 * The quotes of one app: its app id and its title.
 */
public class Collection {

    private final String id;
    private final String title;

    public Collection(String anId, String aTitle) {
        id = anId;
        title = aTitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
