/*
 * Hooks the shared Facebook sharing screen to this app by returning the StandAloneApp singleton as
 * its QuotesApp.
 */
package com.syranix.android.palabrasdeamor.sharing;

import com.syranix.android.palabrasdeamor.app.StandAloneApp;
import com.syranix.quotes.shared.app.QuotesApp;
import com.syranix.quotes.shared.sharing.FacebookActivity;

public class FacebookStandAloneActivity extends FacebookActivity {

    @Override
    protected QuotesApp getApplicationClass() {
        return StandAloneApp.getInstance();
    }

}
