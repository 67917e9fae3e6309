package com.jalvovia.ieltsfull;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.database.VocabularyDatabase;

/**
 * Search-suggestion provider of the vocabulary search. The searchable configuration passes the
 * typed text as the selection argument, and each suggestion carries its word id, which the search
 * framework appends to CONTENT_URI when a suggestion is picked.
 */
public class CountryContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.jalvovia.ieltsfull.CountryContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/vocabularies");

    public static final int SEARCH_SUGGEST = 1;
    public static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Both the bare path and one with a trailing segment match, e.g. search_suggest_query and
        // search_suggest_query/ab.
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        uriMatcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
    }

    public VocabularyDatabase database;

    @Override
    public boolean onCreate() {
        // The database is opened on the first query, not while the app starts.
        database = new VocabularyDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                // Opened on the first suggestion query; later queries reuse the open database.
                if (database.db == null) {
                    database.open();
                }
                // selectionArgs[0] is the text typed so far.
                return database.searchSuggestions(selectionArgs);
            default:
                // Any other path is rejected rather than answered with an empty cursor.
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                // Unmatched URIs have no type, and null says so.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only; insert, delete and update always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
