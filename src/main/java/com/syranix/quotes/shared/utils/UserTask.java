package com.syranix.quotes.shared.utils;

import android.os.AsyncTask;

/**
 * A task that runs doInBackground off the main thread once execute() is called, then hands its
 * result to onPostExecute on the main thread. Subclasses make both public.
 */
public abstract class UserTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
