/*
 * Shows the phone contacts with an alphabetical side bar for jumping through the list. initView
 * opens a loading dialog and starts ContactBiz; updateListView, the callback for the loaded
 * contacts, builds the list adapter, derives the side-bar keys from its sections and wires
 * side-bar clicks to onItemClick. The top bar's right button asks the adapter for its send list,
 * which only works once that callback has run.
 */
package com.brimerex.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brimerex.app.R;
import com.brimerex.app.adapter.ContactsAdapter;
import com.brimerex.app.adapter.ContactsSideBarAdapter;
import com.brimerex.app.bean.ContactBean;
import com.brimerex.app.biz.ContactBiz;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.top_recommend_bar)
	private TopBar bar;

	/**
	 * Looked up in updateListView from the same id as lv_bar, so both fields point at the side-bar
	 * list.
	 */
	private ListView lvSideBar;
	@ViewInject(R.id.lv_contact_list)
	private ListView lv_contacts;

	// 侧边栏
	@ViewInject(R.id.lv_side_bar)
	private ListView lv_bar;
	// 定义对话框
	public static Dialog mDialog;
	/* 自己建立的联系人列表 */
	private List<ContactBean> contacts;

	/* 联系人列表的Adapter */
	private ContactsAdapter contactsAdapter;

	// 侧边栏联系人字母的适配器
	private ContactsSideBarAdapter sideBarAdapter;

	/**
	 * Same list and order as given to the side-bar adapter, so a clicked position indexes straight
	 * into it.
	 */
	private List<String> sortKeys;

	@Override
	public void initView() {
		showRoundProcessDialog(R.layout.view_loading_process_dialog_anim);
		// 获取联系人列表
		new ContactBiz(mActivity).execute();

		bar.setRightLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is chosen before the contacts have loaded.
				if (contactsAdapter != null) {
					contactsAdapter.getSendList();
				}
			}
		});

	}

	// 定义Loading提示框
	public void showRoundProcessDialog(int layout) {
		mDialog = new AlertDialog.Builder(mActivity).create();
		mDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		// Content is set after show() because AlertDialog installs its own layout when first
		// shown, which would replace an earlier setContentView.
		mDialog.show();
		mDialog.setContentView(layout);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_recommend;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 根据点击侧边栏的位置，在联系人列表中进行跳转
		char key = sortKeys.get(position).charAt(0);
		// Maps the first character of the clicked key to the first contact in that section; -1
		// means no match and the list is not moved.
		int moveToPosition = contactsAdapter.getPositionForSection(key);

		if (moveToPosition != -1) {
			lv_contacts.setSelection(moveToPosition);
		}
	}

	private List<String> getSideBarData() {
		List<String> data = new ArrayList<String>();
		// The ArrayList created above is discarded; Arrays.asList wraps the sections array, so
		// sorting reorders that array in place.
		String[] arr = (String[]) contactsAdapter.getSections();
		data = Arrays.asList(arr);
		Collections.sort(data, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				boolean isLetterL = Character.isLetter(lhs.charAt(0));
				boolean isLetterR = Character.isLetter(rhs.charAt(0));
				// Letters sort before non-letters and each group is in plain string order, e.g.
				// ["#", "B", "A"] becomes ["A", "B", "#"].
				if ((isLetterL && isLetterR) || (!isLetterL && !isLetterR)) {
					return lhs.compareTo(rhs);
				} else if (isLetterL) {
					return -1;
				} else {
					return 1;
				}
			}
		});
		return data;
	}

	// 回调更新ListView
	public void updateListView(List<ContactBean> contacts) {
		this.contacts = contacts;

		contactsAdapter = new ContactsAdapter(this, contacts);
		lv_contacts.setAdapter(contactsAdapter);

		// 侧边栏ListView
		lvSideBar = (ListView) findViewById(R.id.lv_side_bar);

		// 设置侧边栏的数据，关联适配器
		sortKeys = getSideBarData();
		// Built after the contact adapter, since the keys come from that adapter's sections.
		sideBarAdapter = new ContactsSideBarAdapter(this, sortKeys);
		lvSideBar.setAdapter(sideBarAdapter);

		lvSideBar.setOnItemClickListener(this);
	}
}
