/*
 * A mutable holder filled by a FacebookActivity subclass; the app id, friendly url name and quote
 * id build the link that is shared.
 */
package com.syranix.quotes.shared.model;

/**
 * What FacebookActivity shares.
 */
public class FacebookShare {

    private String fcShAppId;
    /**
     * When this is null or empty, Utils.getQuoteLink uses the app id instead: app 12 with quote
     * 102 gives a path ending in p/12/102/.
     */
    private String fcShFriendlyUrlName;
    private String fcShAppTitle;
    private String fcShQuoteId;
    private String fcShQuote;

    public String getFcShAppId() {
        return fcShAppId;
    }

    public void setFcShAppId(String anAppId) {
        fcShAppId = anAppId;
    }

    public String getFcShFriendlyUrlName() {
        return fcShFriendlyUrlName;
    }

    public void setFcShFriendlyUrlName(String aFriendlyUrlName) {
        fcShFriendlyUrlName = aFriendlyUrlName;
    }

    public void setFcShAppTitle(String anAppTitle) {
        fcShAppTitle = anAppTitle;
    }

    public String getFcShQuoteId() {
        return fcShQuoteId;
    }

    public void setFcShQuoteId(String aQuoteId) {
        fcShQuoteId = aQuoteId;
    }

    public void setFcShQuote(String aQuote) {
        fcShQuote = aQuote;
    }
}
