package com.nortetra.api.jobs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;

/**
 * The device's phone book (Android's contacts provider, which Robolectric lacks): its phone rows as
 * the app reads them (display name, number) and the raw-contact inserts the app writes.
 */
public class PhoneBook extends ContentProvider {

    private final Map<Long, String[]> contacts = new HashMap<>();

    /** Installs an empty phone book on the device; returns it. */
    public static PhoneBook install() {
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** A contact as a person would save it on the phone. */
    public PhoneBook add(String name, String number) {
        contacts.put((long) contacts.size() + 1, new String[]{name, number});
        return this;
    }

    /** The names saved with this number. */
    public List<String> names(String number) {
        List<String> names = new ArrayList<>();
        for (String[] c : contacts.values()) if (number.equals(c[1])) names.add(c[0]);
        return names;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
        for (String[] c : contacts.values()) if (c[1] != null) cursor.addRow(c);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            long id = contacts.size() + 1;
            contacts.put(id, new String[2]);
            return ContentUris.withAppendedId(uri, id);
        }
        String[] c = contacts.get(values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
            c[0] = (values.getAsString(StructuredName.GIVEN_NAME) + " " + values.getAsString(StructuredName.FAMILY_NAME)).trim();
        } else {
            c[1] = values.getAsString(Phone.NUMBER);
        }
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
