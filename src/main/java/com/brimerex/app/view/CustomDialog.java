/*
 * Builds a themed dialog from one of two inflated layouts, a plain one or a pay variant with a
 * password input, and wires up to two buttons and a message. Callers set text, colors and
 * listeners on Builder, then call create(), which applies them to the inflated views and returns
 * the dialog. A null button text hides that button, and a null message leaves the message view as
 * inflated. A color of 0 counts as unset. The pay variant's input is kept in a static field that
 * getEtMessage() reads back.
 */
package com.brimerex.app.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.R;

public class CustomDialog extends Dialog {

	/**
	 * isCancel decides whether a touch outside the dialog cancels it; the other constructors leave
	 * the platform default.
	 */
	public CustomDialog(Context context, int theme, boolean isCancel) {
		super(context, theme);
		setCanceledOnTouchOutside(isCancel);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private int negativeColor;
		private int positiveColor;
		private int messageColor;
		private View contentView;
		private boolean isCancel;
		private boolean isPay;
		/**
		 * Static, so it is shared by every Builder and refers to the input of the most recently
		 * created pay dialog.
		 */
		private static EditText etMsg;

		/**
		 * Each listener is invoked with the built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE
		 * when its button is clicked.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context, boolean isPay) {
			this.context = context;
			this.isPay = isPay;
		}

		public void setMessageColor(int messageColor) {
			this.messageColor = messageColor;
		}

		public void setnegativeColor(int color) {
			this.negativeColor = color;
		}

		public void setpositiveColor(int color) {
			this.positiveColor = color;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Only usable after create() has built a pay dialog; before that etMsg is null.
		 */
		public static String getEtMessage() {
			return etMsg.getText().toString();
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast needs the resource text to be a plain
			// String without styling.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Only records the flag; it takes effect when create() passes it to the dialog
		 * constructor.
		 */
		public void setCanceledOnTouchOutside(boolean cancel) {
			this.isCancel = cancel;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, final DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyle, isCancel);
			View layout;
			// The pay layout also holds the password field, captured in etMsg for getEtMessage().
			if (this.isPay) {
				layout = inflater.inflate(R.layout.view_custom_dailog_pay, null);
				etMsg = (EditText) layout.findViewById(R.id.et_dialog_input_pwd);
			} else {
				layout = inflater.inflate(R.layout.view_custom_dailog, null);
			}

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			Button btnPositive = (Button) layout.findViewById(R.id.positiveButton);
			Button btnNegative = (Button) layout.findViewById(R.id.negativeButton);

			// set the confirm button
			if (positiveButtonText != null) {
				btnPositive.setText(positiveButtonText);
				// Zero is the unset default, so a color of 0 is never applied and the layout's own
				// color stays.
				if (positiveColor != 0)
					btnPositive.setTextColor(positiveColor);
				if (positiveButtonClickListener != null) {
					// Wraps the DialogInterface listener so it receives the dialog and a button id
					// instead of the clicked View; nothing here dismisses the dialog, so the
					// listener must do that if wanted.
					btnPositive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				btnPositive.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				if (negativeColor != 0)
					btnNegative.setTextColor(negativeColor);
				btnNegative.setText(negativeButtonText);

				if (negativeButtonClickListener != null) {
					btnNegative.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				btnNegative.setVisibility(View.GONE);
			}

			// set the content message
			if (message != null) {
				TextView msg = (TextView) layout.findViewById(R.id.tv_dialog_message);
				msg.setText(message);
				// Unlike the buttons, an unset message color falls back to black rather than the
				// layout color.
				if (messageColor != 0) {
					msg.setTextColor(messageColor);
				} else {
					msg.setTextColor(Color.BLACK);
				}
			}
			dialog.setContentView(layout);

			// Returned unshown; the caller still has to call show().
			return dialog;
		}
	}
}
