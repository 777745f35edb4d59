/*
 * Keeps the app's content in one SQLite file that ships as an asset, opens it through a single
 * shared static helper, and refreshes its tables from a remote update feed. getInstance copies the
 * asset into the app's database directory when no file exists. It copies again when the framework
 * reports a create or upgrade on a file it did not just copy, so the tables come from the asset
 * rather than from onCreate. upgradeBBDD fetches the update and rewrites the appconfig row in
 * place. It rebuilds quotes, tags, answers and backgrounds through *_temp tables filled by batched
 * INSERT ... SELECT ... UNION statements and swapped in by rename. The remaining public methods
 * read those tables, mostly by application id, often picking rows with ORDER BY RANDOM().
 */
package com.syranix.android.palabrasdeamor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syranix.android.palabrasdeamor.io.AppUpdateHandler;
import com.syranix.android.palabrasdeamor.io.model.AppUpdateResponse;
import com.syranix.android.palabrasdeamor.io.model.UpdateAnswersDetails;
import com.syranix.android.palabrasdeamor.io.model.UpdateAppDetails;
import com.syranix.android.palabrasdeamor.io.model.UpdateBackgroundsDetails;
import com.syranix.android.palabrasdeamor.io.model.UpdateQuotesDetails;
import com.syranix.android.palabrasdeamor.io.model.UpdateTagsDetails;
import com.syranix.quotes.shared.data.DataAccessLayer;
import com.syranix.quotes.shared.io.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implements the shared DataAccessLayer; every instance method reaches the database through the
 * static myDataBase, so the methods work only after getInstance has opened it.
 */
public class DbRQuotesHelper extends SQLiteOpenHelper implements DataAccessLayer {

    /**
     * Version handed to SQLiteOpenHelper: an existing file whose stored version is 0 triggers
     * onCreate, and a lower one triggers onUpgrade, which initialize takes as the signal to
     * replace the file with the asset copy.
     */
    private static final int DATABASE_VERSION = 4050;
    /**
     * One helper per process, created lazily by initialize; myDataBase holds the writable handle
     * it opened.
     */
    private static DbRQuotesHelper instance;
    /**
     * DB_PATH appears only in a log message, while the real location comes from
     * Context.getDatabasePath; DB_NAME is both the asset name and the database file name.
     */
    private static String DB_PATH = "/data/data/com.syranix.android.palabrasdeamor/databases/", DB_NAME = "contents.sqlite.jet";
    private static SQLiteDatabase myDataBase;
    /**
     * Set by onCreate and onUpgrade during getWritableDatabase and by tryCopy after a successful
     * copy; initialize reads them right after opening to decide whether to copy again.
     */
    private static boolean pass_onCreate = false, pass_onUpgrade = false, just_copied = false;
    private final Context myContext;
    private static final String TAG = "DbRQuotesHelper";
    /**
     * Request template; generarUrlUpgrade substitutes the app id for its '@' placeholder before
     * every fetch.
     */
    private static final String URL_UPGRADE = "http://updates.quotesapp.example/q/update.php?ref=updateAndroid&app=@&command=Quotes";
    /**
     * urlUpgrade holds the substituted URL of the latest upgradeBBDD call; urlFacebookApp has a %@
     * placeholder that updateConfig fills with the canvas URL.
     */
    private String urlUpgrade = URL_UPGRADE,
                   urlFacebookApp = "http://apps.facebook.com/%@/";

    /**
     * Private, so instances come only from getInstances; the name is resolved as a file inside the
     * app's database directory.
     */
    private DbRQuotesHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        myContext = context;
        Log.i(TAG, "Create or Open database : " + name);
    }

    /**
     * On the first call opens or restores the file before returning the helper; later calls return
     * the existing instance untouched.
     */
    public static final DbRQuotesHelper getInstance(Context ctx) {
        initialize(ctx, DB_NAME);
        return instance;
    }

    /**
     * Returns the static handle shared by all callers; it is null until getInstance has run.
     */
    public SQLiteDatabase getDatabase() {
        return myDataBase;
    }

    /**
     * Example: an older install left the file at version 4049, so nothing is copied and opening it
     * fires onUpgrade. Because just_copied is false, the helper is closed, the flags are cleared,
     * the asset is copied over the file and the file is opened again. A freshly copied asset is
     * kept even if a callback fires on it.
     */
    private static void initialize(Context context,String db_name) {

        if (instance == null) {
            if (!checkDatabase(context, db_name)) {
                tryCopy(context, db_name);
            }
            getInstances(context, db_name);
            // A callback on a file that was not copied in this run means the file was empty or out
            // of date; the flags are cleared before reopening, so the second open cannot start
            // another round.
            if ((!just_copied && pass_onCreate) || (!just_copied && pass_onUpgrade)) {
                instance.close();
                myDataBase = null;
                instance = null;
                just_copied = false;
                pass_onCreate = false;
                pass_onUpgrade = false;
                tryCopy(context,db_name);
                getInstances(context, db_name);
            }
        }

    }

    /**
     * A missing asset only logs; just_copied stays false, and the open that follows creates an
     * empty database through onCreate.
     */
    private static void tryCopy(Context context, String name) {
        try {
            copyDataBase(context, name);
            just_copied = true;
        } catch (IOException e) {
            Log.e(TAG, "Database " + name + " does not exists and there is no Original Version in Asset dir");
        }
    }

    /**
     * getWritableDatabase is the call that runs onCreate or onUpgrade, so the flags are current
     * when this returns.
     */
    private static void getInstances(Context context, String name) {
        Log.i(TAG, "Try to create instance of database (" + name + ")");
        instance = new DbRQuotesHelper(context, name, null, DATABASE_VERSION);
        myDataBase = instance.getWritableDatabase();
        Log.i(TAG, "instance of database (" + name + ") created !");
    }

    private void copyDataBase(String db_name) throws IOException {
        copyDataBase(myContext, db_name);
    }

    /**
     * Streams the asset of the same name in 1024-byte chunks over whatever file sits at the target
     * path. The parent directory is made with a single mkdir, so only one missing level is
     * created.
     */
    private static void copyDataBase(Context aContext, String db_name) throws IOException {
        InputStream myInput = aContext.getAssets().open(db_name);
        String outFileName = getDatabasePath(aContext, db_name);
        Log.i(TAG, "Check if create dir : " + DB_PATH);
        File f = aContext.getDatabasePath(db_name).getParentFile();
        if (!f.exists()) {
            f.mkdir();
        }
        Log.i(TAG, "Trying to copy local DB to : " + outFileName);
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.i(TAG, "DB (" + db_name + ") copied!");
    }

    public boolean checkDatabase(String db_name) {
       return checkDatabase(myContext, db_name);
    }

    /**
     * Only checks that the file exists; its contents and version are checked later, when it is
     * opened.
     */
    public static boolean checkDatabase(Context aContext, String db_name) {
        String myPath = getDatabasePath(aContext, db_name);
        File file = new File(myPath);
        return file.exists();
    }

    private String getDatabasePath(String name) {
        return getDatabasePath(myContext, name);
    }

    private static String getDatabasePath(Context aContext, String name) {
        return aContext.getDatabasePath(name).getPath();
    }

    /**
     * Closes the shared handle first, then lets SQLiteOpenHelper release its own.
     */
    @Override
    public synchronized void close() {
        if (getDatabase() != null) {
                getDatabase().close();
        }
        super.close();
    }

    /**
     * Creates no tables: the callback only records that the framework found a version-0 file, and
     * initialize responds by copying the asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate, dataBase version=" + db.getVersion());
        pass_onCreate = true;
    }

    /**
     * Applies no migration; the flag makes initialize replace the whole file with the asset,
     * discarding the data in the old file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade, oldVersion= " + oldVersion + ", newVersion= " + newVersion);
        pass_onUpgrade = true;
    }

    /**
     * Returns true only when the template held a placeholder and the fetch produced a response;
     * failures inside the table updates do not change the result. Config comes from the first
     * application entry, and tags are rebuilt inside updateQuotes. An empty quotes map, answers
     * map or backgrounds array leaves that table as it was.
     */
    public boolean upgradeBBDD(String app_id) {

        AppUpdateResponse mAppUpdateResponse = null;
        Utils mUtils = new Utils(myContext);
        boolean resultado = generarUrlUpgrade(app_id);
        try {
            // The handler parses the response body; an IOException or a null result means nothing
            // is written.
            mAppUpdateResponse = (AppUpdateResponse) mUtils.executeGet(urlUpgrade,new AppUpdateHandler(myContext));
            if (mAppUpdateResponse == null) {
                resultado = false;
            }
        } catch (IOException ex) {
            resultado = false;
            Log.w(TAG, "Error generating JSON Object, IOException ", ex);
        }

        if (resultado && mAppUpdateResponse != null) {
            if (resultado && mAppUpdateResponse.applications[0] != null) {
                updateConfig(mAppUpdateResponse.applications[0], app_id);
            }
            if (resultado && !mAppUpdateResponse.quotes.isEmpty()) {
                updateQuotes(mAppUpdateResponse.quotes, app_id);
            }
            if (resultado && !mAppUpdateResponse.answers.isEmpty()) {
                updateAnswers(mAppUpdateResponse.answers, app_id);
            }
            if (resultado && mAppUpdateResponse.backgrounds.length!=0) {
                updateBackgrounds(mAppUpdateResponse.backgrounds);
            }
        }
        return resultado;
    }

    /**
     * Starts from the template on every call, so an earlier app id never lingers. Example: app id
     * 123 turns app=@ into app=123 and returns true. A template without '@' returns false, and
     * upgradeBBDD still fetches but applies nothing.
     */
    private boolean generarUrlUpgrade(String idapp) {
        boolean cambiado = false;
        urlUpgrade = URL_UPGRADE;
        for(int x=0;x<urlUpgrade.length();x++){
            if (urlUpgrade.substring(x,x+1).equals("@")){
                urlUpgrade = urlUpgrade.substring(0,x) + idapp + urlUpgrade.substring(x+1);
                cambiado = true;
            }
        }

        return cambiado;
    }

    /**
     * Updates the appconfig row whose facebookApplicationId equals app_id; an UPDATE that matches
     * no row inserts nothing, so the row must already exist in the copied asset.
     */
    private void updateConfig(UpdateAppDetails mUpdateAppDetails,String app_id){
        String facebookApplicationLink = urlFacebookApp.replace("%@",mUpdateAppDetails.canvasurl);
        ContentValues initialValues = new ContentValues();
        initialValues.put("LOCALE", mUpdateAppDetails.locale);
        initialValues.put("applicationTitle", mUpdateAppDetails.applicationTitle);
        initialValues.put("kApiKey", mUpdateAppDetails.api_key);
        initialValues.put("kApiSecret", mUpdateAppDetails.api_secret);
        initialValues.put("bkImageLayout", mUpdateAppDetails.imageLayout);
        initialValues.put("APPLICATION_TYPE", mUpdateAppDetails.applicationType);
        initialValues.put("hashtag", mUpdateAppDetails.hashtag);
        initialValues.put("ICON_SET", mUpdateAppDetails.iconSet);
        initialValues.put("FACEBOOK_ID", mUpdateAppDetails.facebookId);
        initialValues.put("facebookApplicationLink", facebookApplicationLink);
        initialValues.put("checkOutText", mUpdateAppDetails.action);
        initialValues.put("THEME", mUpdateAppDetails.theme);
        initialValues.put("BACKGROUND_SET", mUpdateAppDetails.backgroundSet);
        initialValues.put("FRIENDLY_URL_NAME",mUpdateAppDetails.friendlyUrlName);
        getDatabase().update("appconfig", initialValues,"facebookApplicationId=?", new String[]{String.valueOf(app_id)});
    }

    /**
     * Rebuilds quotes in quotes_temp with INSERT ... SELECT statements, each holding the first
     * valid entry plus up to 100 more joined by UNION, so at most 101 rows each. Example: 250
     * valid entries give statements of 101, 101 and 48 rows. A failed statement is logged and only
     * its batch is lost; quotes is replaced if at least one statement succeeded.
     */
    private void updateQuotes(Map<String, UpdateQuotesDetails> mapUpdateQuotesDetails,String app_id ){
        UpdateQuotesDetails quote = new UpdateQuotesDetails();
        ArrayList<UpdateTagsDetails> tags = new ArrayList<UpdateTagsDetails>();
        UpdateTagsDetails thisTag = new UpdateTagsDetails();
        int contInserts = 0;
        // Numbers are written as quoted literals like '12'; the largeint and numeric column types
        // give these columns integer or numeric affinity, so SQLite stores the values as numbers.
        // The id PRIMARY KEY makes a repeated id fail its whole statement.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS quotes_temp (APPLICATION_ID largeint, id largeint PRIMARY KEY, quote text, imageurl text, source text, author text, UPDATE_TIME numeric, VOTES_SUM numeric, VOTES_COUNT numeric, SENT_TIMES numeric, TYPE text);");
        // Clears rows left by an earlier run that created the temp table but never renamed it.
        getDatabase().execSQL("DELETE FROM quotes_temp;");
        Set set = mapUpdateQuotesDetails.entrySet();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            quote.init();
            String sqlInsert = "INSERT INTO 'quotes_temp' ";
            Map.Entry mEntry = (Map.Entry)i.next();
            quote = (UpdateQuotesDetails) mEntry.getValue();

            // Finds the next entry with both ids set; running out of entries leaves quote null, so
            // no statement is built and the outer loop ends.
            while (quote.applicationId.length()==0 || quote.id.length()==0){
                if (i.hasNext()){
                    mEntry = (Map.Entry)i.next();
                    quote = (UpdateQuotesDetails) mEntry.getValue();
                } else {
                    quote = null;
                    break;
                }
            }

            // Only the first SELECT names the columns with aliases; the UNION SELECTs that follow
            // match by position, so their values must keep the same order.
            if (quote!=null){
                // Store the FIRST detail
                sqlInsert += "SELECT '" + getAppIdLong(quote) + "' AS 'APPLICATION_ID', "
                        + "'" + getIdLong(quote) + "' AS 'id', "
                        + "'" + getWithoutQuotes(quote.text) + "' AS 'quote', "
                        + "'" + getWithoutQuotes(quote.imageUrl) + "' AS 'imageurl', "
                        + "'" + getWithoutQuotes(quote.source) + "' AS 'source', "
                        + "'" + getWithoutQuotes(quote.author) + "' AS 'author', "
                        + "'" + getUpdateTimeInt(quote) + "' AS 'UPDATE_TIME', "
                        + "0 AS 'VOTES_SUM', "
                        + "0 AS 'VOTES_COUNT', "
                        + "0 AS 'SENT_TIMES', "
                        + "'" + getWithoutQuotes(quote.type) + "' AS 'TYPE' ";

                // Tags are collected for each entry in the batch before the statement runs, so
                // they are kept even when that statement later fails.
                for (int x = 0; x < quote.tags.length; x++) {
                    thisTag = new UpdateTagsDetails();
                    thisTag.init();
                    thisTag.application_id = quote.applicationId;
                    thisTag.quote_id = quote.id;
                    thisTag.tag = quote.tags[x];
                    tags.add(thisTag);
                }

                int contRegistros = 0;
                // Skipped entries inside a batch are consumed but not counted, so one batch can
                // read more than 101 entries.
                while(contRegistros < 100 && i.hasNext()){
                    mEntry = (Map.Entry)i.next();
                    quote = (UpdateQuotesDetails) mEntry.getValue();
                    if (quote.applicationId.length()!=0 && quote.id.length()!=0){
                        sqlInsert += "UNION SELECT '" + getAppIdLong(quote) + "', "
                                + "'" + getIdLong(quote) + "', "
                                + "'" + getWithoutQuotes(quote.text) + "', "
                                + "'" + getWithoutQuotes(quote.imageUrl) + "', "
                                + "'" + getWithoutQuotes(quote.source) + "', "
                                + "'" + getWithoutQuotes(quote.author) + "', "
                                + "'" + getUpdateTimeInt(quote) + "', "
                                + "0, "
                                + "0, "
                                + "0, "
                                + "'" + getWithoutQuotes(quote.type) + "' ";
                        contRegistros++;

                        for (int x=0;x<quote.tags.length;x++){
                            thisTag = new UpdateTagsDetails();
                            thisTag.init();
                            thisTag.application_id = quote.applicationId;
                            thisTag.quote_id = quote.id;
                            thisTag.tag = quote.tags[x];
                            tags.add(thisTag);
                        }
                    }
                }
                try {
                    getDatabase().execSQL(sqlInsert);
                    contInserts++;
                } catch (SQLiteException se) {
                    Log.w(TAG, "Error inserting record into database.", se);
                }
            }
        }
        // Tags are rebuilt from every collected entry before the quotes table is swapped.
        updateTags(tags);
        // The old table is dropped only after the new one is filled; with no successful statement,
        // the temp table is dropped and the current quotes stay.
        if (contInserts > 0){
            getDatabase().execSQL("DROP TABLE IF EXISTS quotes;");
            getDatabase().execSQL("ALTER TABLE quotes_temp RENAME TO quotes;");
        } else {
            getDatabase().execSQL("DROP TABLE IF EXISTS quotes_temp;");
        }
    }

    /**
     * Empty, null or non-numeric text logs a warning and yields 0, which is then stored as the id.
     */
    private long getAppIdLong(UpdateQuotesDetails mQuote){
        long appIdLong = 0;
        try {
            appIdLong = Long.valueOf(mQuote.applicationId);
        } catch (NumberFormatException ne) {
            Log.w(TAG, "Error formatting a number, NumberFormatException ", ne);
        }
        return appIdLong;
    }

    private long getIdLong(UpdateQuotesDetails mQuote){
        long idLong = 0;
        try {
            idLong = Long.valueOf(mQuote.id);
        } catch (NumberFormatException ne) {
            Log.w(TAG, "Error formatting a number, NumberFormatException ", ne);
        }
        return idLong;
    }

    /**
     * Parsed as an int, so a value past 2147483647, such as 2147483648, fails and is stored as 0.
     */
    private int getUpdateTimeInt(UpdateQuotesDetails mQuote){
        int updateTimeInt = 0;
        try {
            updateTimeInt = Integer.valueOf(mQuote.updateTime);
        } catch (NumberFormatException ne) {
            Log.w(TAG, "Error formatting a number, NumberFormatException ", ne);
        }
        return updateTimeInt;
    }

    /**
     * Doubles each single quote so the text can sit inside a '...' SQL literal: O'Brien becomes
     * O''Brien. Null and empty strings come back as given; a null then concatenates as the text
     * null.
     */
    private String getWithoutQuotes(String mString){
        if (mString != null && !mString.equals("")) {
            mString = mString.replaceAll("'", "''");
        }
        return mString;
    }

    /**
     * Uses the same batching as updateQuotes, with up to 101 rows per statement; only the rows
     * after the first in each batch are checked for empty ids. An empty or null list leaves the
     * tags table untouched. tags_temp has no key, so duplicates across statements are kept, while
     * UNION drops identical rows inside one statement.
     */
    private void updateTags(ArrayList<UpdateTagsDetails> tags){
        if (tags != null && tags.size() != 0){
            UpdateTagsDetails thisTag = new UpdateTagsDetails();
            int contInserts = 0;
            getDatabase().execSQL("CREATE TABLE IF NOT EXISTS tags_temp (application_id INTEGER, quote_id INTEGER, tag text);");
            getDatabase().execSQL("DELETE FROM tags_temp;");
            Iterator i = tags.iterator();
            while(i.hasNext()) {
                thisTag.init();
                String sqlInsert = "INSERT INTO 'tags_temp' ";
                thisTag = (UpdateTagsDetails) i.next();
                if (thisTag != null){
                        sqlInsert += "SELECT '" + getLongFromString(thisTag.application_id) + "' AS 'application_id', "
                                                + "'" + getLongFromString(thisTag.quote_id) + "' AS 'quote_id', "
                                                + "'" + getWithoutQuotes(thisTag.tag) + "' AS 'tag' ";
                        int contRegistros = 0;
                        while (contRegistros < 100 && i.hasNext()){
                            thisTag = (UpdateTagsDetails) i.next();
                            if (thisTag.application_id.length()!=0 && thisTag.quote_id.length()!=0){
                                sqlInsert += "UNION SELECT '" + getLongFromString(thisTag.application_id) + "', "
                                            + "'" + getLongFromString(thisTag.quote_id) + "', "
                                            + "'" + getWithoutQuotes(thisTag.tag) + "' ";
                                contRegistros++;
                            }
                        }
                try {
                    getDatabase().execSQL(sqlInsert);
                    contInserts++;
                } catch (SQLiteException se) {
                    Log.w(TAG, "Error inserting record into database.", se);
                }
            }
            }
            // Swapped in when any statement succeeded, the same rule as for quotes.
            if (contInserts > 0) {
                getDatabase().execSQL("DROP TABLE IF EXISTS tags;");
                getDatabase().execSQL("ALTER TABLE tags_temp RENAME TO tags;");
            } else {
                getDatabase().execSQL("DROP TABLE IF EXISTS tags_temp;");
            }

        }

    }

    /**
     * Text that does not parse as a long, null included, gives 0, so such a tag is stored under id
     * 0.
     */
    private long getLongFromString(String theString) {
        long theLong = 0;
        try {
            theLong = Long.valueOf(theString);
        } catch (NumberFormatException ne) {
            Log.w(TAG, "getLongFromString, Error formatting a number, NumberFormatException ", ne);
        }
        return theLong;
    }

    /**
     * Built like quotes: entries need a non-empty quoteId and id, and each statement holds up to
     * 101 rows. Unlike quotes and backgrounds, one failed statement sets insertFallido, which
     * keeps the old answers table whole, so answers are replaced all or nothing.
     */
    private void updateAnswers(Map<String, UpdateAnswersDetails> mapUpdateAnswersDetails,String app_id){
        UpdateAnswersDetails answer = new UpdateAnswersDetails();
        int contInserts = 0;
        boolean insertFallido = false;
        // id integer PRIMARY KEY makes id the rowid, so the quoted id text is stored as an integer
        // and a repeated id fails its statement; quote_id is a text column holding the escaped
        // quoteId string.
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS answers_temp (source text, imageurl text, author text, id integer PRIMARY KEY, quote text, quote_id text);");
        getDatabase().execSQL("DELETE FROM answers_temp;");
        Set set = mapUpdateAnswersDetails.entrySet();
        Iterator i = set.iterator();
        while(i.hasNext()) {
            answer.init();
            String sqlInsert = "INSERT INTO 'answers_temp' ";
            Map.Entry mEntry = (Map.Entry)i.next();
            answer = (UpdateAnswersDetails) mEntry.getValue();

            while (answer.quoteId.length()==0 || answer.id.length()==0){
                if (i.hasNext()){
                    mEntry = (Map.Entry)i.next();
                    answer = (UpdateAnswersDetails) mEntry.getValue();
                } else {
                    answer = null;
                    break;
                }
            }
            if (answer != null){
                // First valid answer, then up to 100 more joined with UNION
                sqlInsert += "SELECT '" + getWithoutQuotes(answer.source) + "' AS 'source', "
                        + "'" + getWithoutQuotes(answer.imageUrl) + "' AS 'imageurl', "
                        + "'" + getWithoutQuotes(answer.author) + "' AS 'author', "
                        + "'" + getIdInt(answer) + "' AS 'id', "
                        + "'" + getWithoutQuotes(answer.text) + "' AS 'quote', "
                        + "'" + getWithoutQuotes(answer.quoteId) + "' AS 'quote_id' ";

                int contRegistros = 0;
                while(contRegistros < 100 && i.hasNext()){
                    mEntry = (Map.Entry)i.next();
                    answer = (UpdateAnswersDetails) mEntry.getValue();
                    if (answer.quoteId.length()!=0 && answer.id.length()!=0){
                        sqlInsert += "UNION SELECT '" + getWithoutQuotes(answer.source) + "', "
                                + "'" + getWithoutQuotes(answer.imageUrl) + "', "
                                + "'" + getWithoutQuotes(answer.author) + "', "
                                + "'" + getIdInt(answer) + "', "
                                + "'" + getWithoutQuotes(answer.text) + "', "
                                + "'" + getWithoutQuotes(answer.quoteId) + "' ";
                        contRegistros++;
                    }
                }
                try {
                    getDatabase().execSQL(sqlInsert);
                    contInserts++;
                } catch (SQLiteException se) {
                    Log.w(TAG, "Error inserting record into database.", se);
                    insertFallido = true;
                }
            }
        }
        if (contInserts > 0 && !insertFallido){
            getDatabase().execSQL("DROP TABLE IF EXISTS answers;");
            getDatabase().execSQL("ALTER TABLE answers_temp RENAME TO answers;");
        } else {
            getDatabase().execSQL("DROP TABLE IF EXISTS answers_temp;");
        }
    }

    /**
     * Same rule as for quotes, parsed as an int: an id that fails to parse becomes 0.
     */
    private int getIdInt(UpdateAnswersDetails mAnswer) {
        int idInt = 0;
        try {
            idInt = Integer.valueOf(mAnswer.id);
        } catch (NumberFormatException ne) {
            Log.w(TAG, "Error formatting a number, NumberFormatException ", ne);
        }
        return idInt;
    }

    /**
     * Walks the array by index, skipping backgrounds with an empty set name. Each statement holds
     * the first valid one plus up to 50 more, so at most 51 rows; example: 120 valid backgrounds
     * give statements of 51, 51 and 18 rows. The table is replaced when any statement succeeded.
     */
    private void updateBackgrounds(UpdateBackgroundsDetails[] backgrounds) {
        UpdateBackgroundsDetails background = new UpdateBackgroundsDetails();
        int contInserts = 0;
        int i = 0;
        getDatabase().execSQL("CREATE TABLE IF NOT EXISTS backgrounds_temp (SET_NAME text, PATH text);");
        getDatabase().execSQL("DELETE FROM backgrounds_temp;");
        while (i < backgrounds.length) {
            background.init();
            String sqlInsert = "INSERT INTO 'backgrounds_temp' ";
            background = backgrounds[i];

            // Skip backgrounds without a set name
            while (background.setName.length() == 0) {
                i++;
                if (i >= backgrounds.length) {
                    background = null;
                    break;
                }
                background = backgrounds[i];
            }

            if (background != null) {
                sqlInsert += "SELECT '" + getWithoutQuotes(background.setName) + "' AS 'SET_NAME', "
                        + "'" + getWithoutQuotes(background.path) + "' AS 'PATH' ";
                // Moves past the first background; the batch loop below advances i itself, so each
                // element is read once.
                i++;

                int contRegistros = 0;
                while (contRegistros < 50 && i < backgrounds.length){
                    background = backgrounds[i++];
                    if (background.setName.length() != 0) {
                        sqlInsert += "UNION SELECT '" + getWithoutQuotes(background.setName) + "', "
                                                         + "'" + getWithoutQuotes(background.path) + "' ";
                        contRegistros++;
                    }
                }
                try {
                    getDatabase().execSQL(sqlInsert);
                    contInserts++;
                } catch (SQLiteException se) {
                    Log.w(TAG, "Error inserting record into database.", se);
                    // i already points past the failed batch, so continue resumes with the next
                    // one.
                    continue;
                }
            }
        }
        if (contInserts > 0){
            getDatabase().execSQL("DROP TABLE IF EXISTS backgrounds;");
            getDatabase().execSQL("ALTER TABLE backgrounds_temp RENAME TO backgrounds;");
        } else {
            getDatabase().execSQL("DROP TABLE IF EXISTS backgrounds_temp;");
        }
    }

    /**
     * The cursor argument is not read; a new cursor is returned, which the caller must close. An
     * empty category returns every quote of the app in random order, otherwise category filters on
     * the author column. Column 0 is quote because of the leading quote,*.
     */
    public Cursor getRandom(Cursor cursor, String appId, String category) {
        if (category.equals("")) {
            cursor = getDatabase().rawQuery("SELECT quote,* FROM quotes where APPLICATION_ID = ? ORDER BY RANDOM()", new String[]{String.valueOf(appId)});
        } else {
            cursor = getDatabase().rawQuery("SELECT quote,* FROM quotes where APPLICATION_ID = ? AND author = ? ORDER BY RANDOM()", new String[]{String.valueOf(appId), category});
        }
        Log.i(TAG, "getRandom, cursor.lenght= " + cursor.getCount());

        return cursor;
    }

    /**
     * Returns the text of one random quote of the app, or an empty string when the app has none.
     */
    public String getRandom(String appId) {
        String quote = "";
        Cursor cur = getDatabase().rawQuery("SELECT quote,* FROM quotes where APPLICATION_ID = ? ORDER BY RANDOM() LIMIT 1", new String[]{String.valueOf(appId)});
        while (cur.moveToNext()) {
            quote = cur.getString(0);
        }
        cur.close();
        return quote;
    }

    /**
     * Returns the text, id, author, source and image URL of one random quote, with all five slots
     * null when there is none. The id is read as a long and turned into text, so 42 becomes "42",
     * to be bound as the answers.quote_id filter.
     */
    public String[] getWidgetRandom(String appId) {
        String[] params = new String[5];

        Cursor cur = getDatabase().rawQuery("SELECT quote, id, author, source, imageurl FROM quotes where APPLICATION_ID = ? ORDER BY RANDOM() LIMIT 1", new String[]{String.valueOf(appId)});
        if (cur.getCount() != 0){
            cur.moveToFirst();
            params[0] = cur.getString(0);
            params[1] = String.valueOf(cur.getLong(1));
            params[2] = cur.getString(2);
            params[3] = cur.getString(3);
            params[4] = cur.getString(4);
        }
        // A quote with empty text takes its text and quote_id from a random answer to that quote;
        // author, source and image URL are read again from the quote row.
        if (cur.getCount() != 0 && params[0].length()==0) {
            Cursor cur2 = getDatabase().rawQuery("SELECT quote, quote_id, author, source, imageurl FROM answers WHERE quote_id = ? ORDER BY RANDOM() LIMIT 1", new String[]{params[1]});
            if (cur2.getCount() != 0) {
                cur2.moveToFirst();
                params[0] = cur2.getString(0);
                params[1] = cur2.getString(1);
                params[2] = cur.getString(2);
                params[3] = cur.getString(3);
                params[4] = cur.getString(4);
            }
            cur2.close();
        }
        cur.close();
        return params;
    }

    /**
     * Looks up the config row keyed by facebookApplicationId and returns its FACEBOOK_ID column,
     * or an empty string when no row matches.
     */
    public String getFacebookApplicationId(String appId) {
        String facebookId = "";
        Cursor cur = getDatabase().rawQuery("SELECT FACEBOOK_ID FROM appconfig where facebookApplicationId = ?", new String[]{String.valueOf(appId)});
        if (cur.moveToNext()) {
            facebookId = cur.getString(0);
        }
        cur.close();
        return facebookId;
    }

    /**
     * Returns the text and image URL of one random answer for the quote; both stay null if the
     * quote has no answers.
     */
    public String[] getQuoteAnswers(long id) {
        String[] params = new String[2];
        Cursor cur = getDatabase().rawQuery("SELECT quote, imageurl FROM answers WHERE quote_id = ? ORDER BY RANDOM() LIMIT 1", new String[]{String.valueOf(id)});
        while (cur.moveToNext()) {
            params[0] = cur.getString(0);
            params[1] = cur.getString(1);
            if (!params[0].startsWith("http://") && params[1].length()==0) {
                boolean seguirLoop = DatabaseUtils.queryNumEntries(getDatabase(), "answers", "quote_id = ? AND imageurl != ''", new String[]{String.valueOf(id)}) > 0;
                while (seguirLoop) {
                    params[1] = randomImageAnswers(id);
                    if (params[1].length()!=0) {
                        seguirLoop = false;
                    }
                }
            }
        }
        cur.close();
        return params;
    }

    /**
     * Returns the image URL of one random answer for the quote, which may itself be empty, or an
     * empty string when the quote has no answers.
     */
    private String randomImageAnswers(long id) {
        String imagen = "";

        Cursor cur = getDatabase().rawQuery("SELECT imageurl FROM answers WHERE quote_id = ? ORDER BY RANDOM() LIMIT 1", new String[]{String.valueOf(id)});
        while (cur.moveToNext()) {
            imagen = cur.getString(0);
        }
        cur.close();

        return imagen;
    }

    /**
     * Maps each appconfig column name to its value as text for the matching row; returns null, not
     * an empty map, when no row matches.
     */
    public Map<String, String> getConfigData(String appId) {
        Map<String, String> mMap = null;

        Cursor cur = getDatabase().rawQuery("SELECT * FROM appconfig WHERE facebookApplicationId = ?", new String[]{String.valueOf(appId)});
        if (cur.moveToNext()) {
            mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
        }
        cur.close();
        return mMap;
    }

    /**
     * Returns one map per backgrounds row of the set, from column name to text value; the list is
     * empty when the set has no rows.
     */
    public ArrayList<Map<String, String>> getBackgroundsBySetName(String setName) {
        ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        Cursor cur = getDatabase().rawQuery("SELECT * FROM backgrounds WHERE SET_NAME = ?", new String[]{String.valueOf(setName)});
        while (cur.moveToNext()) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
            mList.add(mMap);
        }
        cur.close();
        return mList;
    }

    /**
     * Every quotes row of the app, each row as a map from column name to text value.
     */
    public ArrayList<Map<String, String>> getArticlesByAppId(String appId) {
        ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        Cursor cur = getDatabase().rawQuery("SELECT * FROM quotes WHERE APPLICATION_ID = ?", new String[]{String.valueOf(appId)});
        while (cur.moveToNext()) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
            mList.add(mMap);
        }
        cur.close();
        return mList;
    }

    /**
     * The WHERE on q.APPLICATION_ID drops answers with no matching quote, so the LEFT JOIN acts as
     * an inner join. quote_id is text and q.id has integer affinity; SQLite applies numeric
     * affinity to the text side, so '42' matches 42.
     */
    public ArrayList<Map<String, String>> getAnswersByAppId(String appId) {
        ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        Cursor cur = getDatabase().rawQuery("SELECT a.* FROM answers a LEFT JOIN quotes q ON (a.quote_id = q.id) WHERE q.APPLICATION_ID = ?", new String[]{String.valueOf(appId)});
        while (cur.moveToNext()) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
            mList.add(mMap);
        }
        cur.close();
        return mList;
    }

    /**
     * Each distinct tag of the app, as a one-entry map keyed tag. The CAST turns the bound text
     * into an integer so it compares with the integer application_id values.
     */
    public ArrayList<Map<String, String>> getCollTagsByAppId(String appId) {
        ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        Cursor cur = getDatabase().rawQuery("SELECT DISTINCT tag FROM tags WHERE application_id = CAST(? AS INTEGER)", new String[]{String.valueOf(appId)});
        while (cur.moveToNext()) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
            mList.add(mMap);
        }
        cur.close();
        return mList;
    }

    /**
     * Full tags rows for the quotes of the app; as with answers, a tag whose quote_id matches no
     * quote of that app is left out.
     */
    public ArrayList<Map<String, String>> getTagsByAppId(String appId) {
        ArrayList<Map<String, String>> mList = new ArrayList<Map<String, String>>();
        Cursor cur = getDatabase().rawQuery("SELECT a.* FROM tags a LEFT JOIN quotes q ON (a.quote_id = q.id) WHERE q.APPLICATION_ID = ?", new String[]{String.valueOf(appId)});
        while (cur.moveToNext()) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (int x = 0; x < cur.getColumnCount(); x++) {
                mMap.put(cur.getColumnName(x), cur.getString(x));
            }
            mList.add(mMap);
        }
        cur.close();
        return mList;
    }
}
