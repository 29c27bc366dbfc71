/*
 * List row for a truck with a photo, a plate number, two text fields and a check box. It
 * implements Checkable by forwarding every call to the check box, so a list view that tracks
 * checked items drives the box directly.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;

public class Truck1Item extends FrameLayout implements Checkable {
	public CheckBox mCheckBox;
	public TextView tvLicensePlateNumber;
	public ImageView ivTruckPhoto;
	public TextView tvTruck, tvIdentity;

	public Truck1Item(Context context) {
		super(context);
		inflate(context, R.layout.item_truck1, this);
		mCheckBox = (CheckBox) findViewById(R.id.iv_check);
		ivTruckPhoto = (ImageView) findViewById(R.id.iv_photo);
		tvLicensePlateNumber = (TextView) findViewById(R.id.tv_license_plate);
		tvTruck = (TextView) findViewById(R.id.tv_truck);
		tvIdentity = (TextView) findViewById(R.id.tv_identity);
	}

	@Override
	public void setChecked(boolean checked) {
		// Checked state lives only in mCheckBox; the row keeps no copy of its own.
		mCheckBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return mCheckBox.isChecked();
	}

	@Override
	public void toggle() {
		mCheckBox.toggle();
	}
}
