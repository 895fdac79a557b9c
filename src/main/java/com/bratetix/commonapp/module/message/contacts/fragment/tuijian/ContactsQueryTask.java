/*
 * Runs as a Runnable. It takes the fragment's activity, reads each phone contact's display name
 * and number through the contacts provider, keeps only the digits and '+' of each number, and
 * hands the list to the fragment's queryContactsUsers. When the fragment has no activity, it stops
 * without calling back.
 */
package com.bratetix.commonapp.module.message.contacts.fragment.tuijian;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

import lib.util.contacts.entity.ContactUser;

/**
 * Reads the phone contacts (name and number) and has the fragment look them up. Without the
 * contacts permission the list is empty.
 */
class ContactsQueryTask implements Runnable {
    final TuiJianFragment fragment;

    ContactsQueryTask(TuiJianFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        ArrayList<ContactUser> list = new ArrayList<>();
        // Context.checkSelfPermission exists from API 23 on.
        if (context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The phone table has one row per number, so a contact with two numbers gives two
            // entries with the same name.
            Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    ContactUser user = new ContactUser();
                    user.name = c.getString(0);
                    // E.g. "+1 (555) 010-9999" becomes "+15550109999"; a null number stays null.
                    user.mobile = c.getString(1) == null ? null : c.getString(1).replaceAll("[^0-9+]", "");
                    list.add(user);
                }
                c.close();
            }
        }
        fragment.queryContactsUsers(list);
    }
}
