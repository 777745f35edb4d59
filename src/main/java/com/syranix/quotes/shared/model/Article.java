/*
 * An immutable quote: the id, text, media resource name and owning Collection are set once in the
 * constructor and only read after that.
 */
package com.syranix.quotes.shared.model;

/**
 * One quote of a collection.
 */
public class Article {

    private final String id;
    private final String text;
    private final String mediaResourceName;
    /**
     * Notifications.regenerateNotifs passes one Collection to every Article it builds.
     */
    private final Collection collection;

    public Article(String anId, String aText, String aMediaResourceName, Collection aCollection) {
        id = anId;
        text = aText;
        mediaResourceName = aMediaResourceName;
        collection = aCollection;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getMediaResourceName() {
        return mediaResourceName;
    }

    public Collection getCollection() {
        return collection;
    }
}
