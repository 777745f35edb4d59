/*
 * A mutable holder filled by a TwitterActivity subclass: the quote and hashtag make the tweet
 * text, and the app id, friendly url name and quote id make the link.
 */
package com.syranix.quotes.shared.model;

/**
 * What TwitterActivity shares.
 */
public class TwitterShare {

    private String twShQuote;
    private String twShAppId;
    private String twShFriendlyUrlName;
    private String twShQuoteId;
    /**
     * Joined after the quote with one space and no added '#': the quote "Donde hay amor, hay
     * vida." with "amor" gives "Donde hay amor, hay vida. amor".
     */
    private String twShHashtag;
    private int twShTipoAlerta;

    public String getTwShQuote() {
        return twShQuote;
    }

    public void setTwShQuote(String aQuote) {
        twShQuote = aQuote;
    }

    public String getTwShAppId() {
        return twShAppId;
    }

    public void setTwShAppId(String anAppId) {
        twShAppId = anAppId;
    }

    public String getTwShFriendlyUrlName() {
        return twShFriendlyUrlName;
    }

    public void setTwShFriendlyUrlName(String aFriendlyUrlName) {
        twShFriendlyUrlName = aFriendlyUrlName;
    }

    public String getTwShQuoteId() {
        return twShQuoteId;
    }

    public void setTwShQuoteId(String aQuoteId) {
        twShQuoteId = aQuoteId;
    }

    public String getTwShHashtag() {
        return twShHashtag;
    }

    public void setTwShHashtag(String aHashtag) {
        twShHashtag = aHashtag;
    }

    public void setTwShTipoAlerta(int aTipoAlerta) {
        twShTipoAlerta = aTipoAlerta;
    }
}
