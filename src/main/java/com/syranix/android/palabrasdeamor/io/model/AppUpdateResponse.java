/*
 * Groups an update payload: string-keyed maps of answer and quote details, and arrays of
 * application, photo, asset and background entries.
 */
package com.syranix.android.palabrasdeamor.io.model;

import java.util.Map;

public class AppUpdateResponse {

    public Map<String,UpdateAnswersDetails> answers;
    public Map<String,UpdateQuotesDetails> quotes;
    public UpdateAppDetails[] applications;
    public String[] photos;
    public String[] assets;
    public UpdateBackgroundsDetails backgrounds[];

}
