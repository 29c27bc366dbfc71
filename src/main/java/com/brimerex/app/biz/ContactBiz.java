/*
 * Queries every phone-number row of the contacts provider on a background thread. It builds one
 * ContactBean per row, with an upper-cased pinyin key and the photo when there is one, and sorts
 * the list by that key. On the main thread it then hands the list to the activity and dismisses
 * the activity's static dialog. A contact with several numbers therefore gives several beans.
 */
package com.brimerex.app.biz;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.brimerex.app.activity.RecommendActivity;
import com.brimerex.app.bean.ContactBean;
import com.brimerex.app.util.StringHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the phone's contacts in the background and hands them, sorted by pinyin, to the
 * RecommendActivity that started it.
 */
public class ContactBiz extends AsyncTask<Void, Void, List<ContactBean>> {

	/**
	 * Used for the content resolver and, after the task finishes, cast to RecommendActivity.
	 */
	private Context context;

	/** context must be the RecommendActivity. */
	public ContactBiz(Context context) {
		this.context = context;
	}

	@Override
	protected List<ContactBean> doInBackground(Void... params) {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID, Phone.PHOTO_ID };
		Cursor cursor = resolver.query(Phone.CONTENT_URI, projection, null, null, null);
		// A null cursor yields an empty list; onPostExecute still runs, so the dialog is still
		// dismissed.
		if (cursor == null) {
			return contacts;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			long contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
			long photoId = cursor.getLong(cursor.getColumnIndex(Phone.PHOTO_ID));
			Bitmap photo = null;
			// 有头像时才读取
			if (photoId > 0) {
				// The photo is looked up by the contact's id; photoId only decides whether to try.
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
				InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
				if (in != null) {
					photo = BitmapFactory.decodeStream(in);
				}
			}
			// Upper case, so the letter headers match the side bar's letters.
			String pinyin = StringHelper.getPingYin(name).toUpperCase(Locale.CHINA);
			contacts.add(new ContactBean(name, phone, pinyin, photo));
		}
		cursor.close();
		// String.compareTo orders by character code, so "LI" sorts before "ZHANG" because 'L' <
		// 'Z'.
		Collections.sort(contacts, new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean lhs, ContactBean rhs) {
				return lhs.getPinyin().compareTo(rhs.getPinyin());
			}
		});
		return contacts;
	}

	@Override
	protected void onPostExecute(List<ContactBean> contacts) {
		((RecommendActivity) context).updateListView(contacts);
		// The dialog is dismissed only after the list is shown.
		RecommendActivity.mDialog.dismiss();
	}
}
