/*
 * Builds and shows a styled alert dialog from one shared layout. Builder collects the title,
 * message, buttons, list adapter, edit-field or custom-view options. create() inflates the layout,
 * hides the parts left unset, wires the click listeners and sizes the window. The resulting
 * XAlertDialog then finds its buttons, edit field and message by view id, and its Back handling
 * follows the canBack flag that create() copies from the Builder. Those lookups work only after
 * create() has set the layout, since the ids exist only in that layout.
 */
package com.garsario.ferroalloynet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsario.ferroalloynet.R;

/**
 * Dialog whose layout and options are filled in by Builder.create(). Back key behaviour depends on
 * canBack.
 */
public class XAlertDialog extends Dialog implements android.content.DialogInterface {

	/**
	 * Copied from the Builder in create(), and read by onBackPressed() on each Back press.
	 */
	private boolean canBack = true;
	private int pressBackKeyTimer = 0;

	/**
	 * Kept so that show() and onBackPressed() can treat the context as an Activity.
	 */
	private Context context;

	@Override
	public void show() {
		// Shows only when the context is an Activity that is not finishing. With any other context
		// the call returns without showing anything.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity == null || activity.isFinishing()) {
				return;
			} else {
				super.show();
			}
		}
	}

	public XAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public XAlertDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Calls dismiss() once the window has detached, so the dialog also ends when its window is
		// removed without an explicit dismiss call.
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	/**
	 * Maps a DialogInterface constant to a button in the inflated layout. Any other value, such as
	 * BUTTON_NEUTRAL, yields null, as does a call made before the layout is set.
	 */
	public Button getButton(int whichButton) {
		Button button = null;
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			button = (Button) findViewById(R.id.positiveButton);
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			button = (Button) findViewById(R.id.negativeButton);
			break;
		}

		return button;
	}

	public EditText getEditText() {
		// create() makes this field visible only in edit mode, and only when no item adapter was
		// given.
		return (EditText) findViewById(R.id.editText);
	}

	public void setMessage(int resId) {
		// Resolves the string resource and passes it to setMessage(CharSequence).
		setMessage(getContext().getString(resId));
	}

	/**
	 * Writes straight into the layout's message view, so it needs the layout that create() set. It
	 * changes only the text and leaves the size, colour and drawable that create() applied.
	 */
	public void setMessage(CharSequence message) {
		((TextView) findViewById(R.id.message)).setText(message);
	}

	public boolean isCanBack() {
		return canBack;
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	/**
	 * When canBack is false, Back finishes the hosting Activity instead of closing the dialog.
	 * The context must then be an Activity for the cast to succeed.
	 */
	public void onBackPressed() {
		if (canBack) {

			super.onBackPressed();
		} else {
			((Activity)context).finish();
		}
	}

	/**
	 * Holds every option until create(). Each setter only records its value, and no view is
	 * touched before create(). Setters return the Builder for chaining, except the canBack pair.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String negativeButtonText;
		private String positiveButtonText;
		/**
		 * The button listeners are called with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 * The item listener instead receives the clicked list position as its which argument.
		 */
		private OnClickListener positiveButtonClickListener;
		private OnClickListener onItemClickListener;
		private OnClickListener negativeButtonClickListener;

		/**
		 * -1 means an unset size and 0 an unset colour. create() applies a size only when it is
		 * greater than 0 and a colour when it is not 0, so opaque colours, negative as ints, apply.
		 */
		private int msgSize =-1;
		private int messageColor=0;
		private int titleColor =0;
		private int titleSize = -1;
		private BaseAdapter itemAdapter;
		private View contentView;
		/**
		 * Estimated list height in pixels, set in create() from the item adapter. It decides
		 * whether the window height is capped.
		 */
		private int listHeight;
		private boolean canBack = true;
		/**
		 * When true, create() left-aligns the message text; otherwise the text is centred.
		 */
		public boolean alignLeft = false;
		/**
		 * Decides whether negative-button and list-item clicks dismiss the dialog before their
		 * listener runs. Positive-button clicks never dismiss, whatever this value is.
		 */
		private boolean isAutoDismiss  = true;
		/**
		 * Makes create() turn the message area into an input field. An item adapter still takes
		 * priority over it.
		 */
		private boolean editMode = false;
		private boolean isShowCloseBtn = false;
		private String hintText;

		private Drawable drawableLeft;
		/**
		 * Set only by create() in edit mode, and read by the two getters below.
		 */
		private EditText editText;
		/**
		 * Same effect as setCanBack(). The value is copied to the dialog in create().
		 */
		public void setDialogCanBack(boolean canBack) {
			setCanBack(canBack);
			
		}

		public boolean isCanBack() {
			return canBack;
		}

		public void setCanBack(boolean canBack) {
			this.canBack = canBack;
		}

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}
		
		public Builder setShowMode(boolean alignLeft){
			this.alignLeft = alignLeft;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		public Builder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}
		
		public Builder setMessageColor(int messageColor) {
			this.messageColor = messageColor;
			return this;
		}
		
		public Builder setTitleSize(int titleSize) {
			this.titleSize = titleSize;
			return this;
		}
		
		public Builder setMsgSize(int msgSize) {
			this.msgSize = msgSize;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setEditMode() {
			editMode  = true;
			return this;
		}
		
		public Builder setEditMode(String hintText) {
			editMode  = true;
			this.hintText = hintText;
			return this;
		}
		
		public boolean isAutoDismiss() {
			return isAutoDismiss;
		}
		
		public Builder setAutoDismiss(boolean autoDismiss) {
			this.isAutoDismiss = autoDismiss;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;

			return this;
		}
		
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;

			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			
			return this;
		}
		
		/**
		 * The close button dismisses the dialog on click, regardless of isAutoDismiss.
		 */
		public Builder showCloseBtn() {
			isShowCloseBtn = true;
			return this;
		}
		
		public Builder setLeftDrawable(int res) {
			// Loaded now. create() draws it to the left of the message text, but only when the
			// message branch is the one used.
			drawableLeft = context.getResources().getDrawable(res);
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The listener's which argument receives the clicked item position, not a button constant.
		 */
		public Builder setItems(BaseAdapter adapter, OnClickListener listener) {
			this.itemAdapter = adapter;
			this.onItemClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public XAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final XAlertDialog dialog = new XAlertDialog(context,
					R.style.transparentDialogStyle);
			
			final View layout = inflater.inflate(R.layout.alert_dialog_common_layout  , null);

			// Must come before the content is added, because Android accepts window features only
			// before the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			

			if(alignLeft)
			{
				((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.LEFT);
			}else {
				((TextView) layout.findViewById(R.id.message)).setGravity(Gravity.CENTER);
			}

			
			// With no title, the title bar and its divider are hidden. With a title, the bar shows
			// but titleDriver is still hidden, so that view is hidden in both branches.
			if (title == null) {
				layout.findViewById(R.id.titleLayout).setVisibility(View.GONE);
				layout.findViewById(R.id.titleDriver).setVisibility(View.GONE);
				
				
			} else {
				TextView mTitleTxv = (TextView) layout.findViewById(R.id.title);
				mTitleTxv.setText(title);
				if(titleColor!=0)
				{
					mTitleTxv.setTextColor(titleColor);
				}
				if(titleSize>0)
				{
					mTitleTxv.setTextSize(titleSize);
				}
				layout.findViewById(R.id.titleLayout).setVisibility(
						View.VISIBLE);
				layout.findViewById(R.id.titleDriver).setVisibility(View.GONE);
			}

			
			// The close button is wired only when showCloseBtn() was called; otherwise it is
			// hidden.
			if(isShowCloseBtn) {
				layout.findViewById(R.id.dialogCloseBtn).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.dialogCloseBtn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				
			}else {
				layout.findViewById(R.id.dialogCloseBtn).setVisibility(View.GONE);
			}

			
			// Picks the content background from whether a title and any button text exist. With
			// both a title and a button no branch matches, and the layout's own background stays.
			if (title == null && (positiveButtonText != null || negativeButtonText != null))
			{
				layout.findViewById(R.id.content).setBackgroundResource(R.drawable.dialog_content_notitle_bg);
			}else if (title == null && (positiveButtonText == null && negativeButtonText == null))
			{
				layout.findViewById(R.id.content).setBackgroundResource(R.drawable.dialog_content_notitle_nobutton_bg);
				
				
			}else if (title != null && (positiveButtonText == null && negativeButtonText == null))
			{
				layout.findViewById(R.id.content).setBackgroundResource(R.drawable.dialog_content_bg);
				
			}
			
			// With no button text at all, the whole button row and separator are hidden and the
			// content padding is trimmed to 5 px at top and bottom.
			if (positiveButtonText == null && negativeButtonText == null) {
				layout.findViewById(R.id.driver).setVisibility(View.GONE);
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
				layout.findViewById(R.id.sepLine).setVisibility(View.GONE);
				layout.findViewById(R.id.content).setPadding(0, 5, 0, 5);
				
			} else {
				// Only a negative text: that button shows alone with the single-button background,
				// and the positive button is hidden.
				if (TextUtils.isEmpty(positiveButtonText) && !TextUtils.isEmpty(negativeButtonText)) {
					Button btn = (Button) layout.findViewById(R.id.negativeButton);
					layout.findViewById(R.id.driver).setVisibility(View.GONE);
					btn.setVisibility(View.VISIBLE);
					btn.setText(negativeButtonText);
					
					
					btn.setBackgroundResource(R.drawable.dialog_one_btn_bg);
					
					if (negativeButtonClickListener != null) {
						btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Dismisses first and then calls the listener, so with
								// auto-dismiss on the listener runs after the dialog has closed.
								if (isAutoDismiss && dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
					}
					
					 layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
				}else if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
					Button btn = (Button) layout.findViewById(R.id.positiveButton);
					btn.setVisibility(View.VISIBLE);
					layout.findViewById(R.id.driver).setVisibility(View.GONE);
					btn.setText(positiveButtonText);
					
					
					btn.setBackgroundResource(R.drawable.dialog_bottom_btn_bg);
					
					if (positiveButtonClickListener != null) {
						btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
					}
					
					 layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
				}
				else {
					// Both texts set: both buttons show, with the divider between them, and keep
					// the layout's own backgrounds.
					Button btn = (Button) layout.findViewById(R.id.positiveButton);
					btn.setVisibility(View.VISIBLE);
					layout.findViewById(R.id.driver).setVisibility(View.VISIBLE);
					btn.setText(positiveButtonText);
					
					if (positiveButtonClickListener != null) {
						btn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
					}
					Button negativeBtn = (Button) layout.findViewById(R.id.negativeButton);
					negativeBtn.setVisibility(View.VISIBLE);
					negativeBtn.setText(negativeButtonText);
					
					if (negativeButtonClickListener != null) {
						negativeBtn.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (isAutoDismiss && dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
					}
						
				}
			}

			// Only one body is used, in this priority: item list, edit field, message, custom
			// view. The first one that is set wins and the rest are ignored.
			if (itemAdapter != null) {
				ListView listView = null;
				layout.findViewById(R.id.scrollView).setVisibility(View.GONE);
				listView = (ListView) layout.findViewById(R.id.items);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(itemAdapter);
				// estimate the list height from the first item
				View v = itemAdapter.getView(0, null, listView);
				// Unspecified specs let the first row take its natural height, and every row is
				// assumed to be that tall. getView(0) needs at least one item. For example, 60 px
				// rows times 20 items give 1200 px.
				v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
				        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
				listHeight = v.getMeasuredHeight()*itemAdapter.getCount();
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
						
						// Auto-dismiss happens before the listener runs, and the listener gets the
						// clicked position.
						if(isAutoDismiss && dialog !=null && dialog.isShowing())
						dialog.dismiss();
						
						if(onItemClickListener != null)
						onItemClickListener.onClick(dialog, position);
					}
				});
			} 
			else if(editMode)
			{
				layout.findViewById(R.id.message).setVisibility(View.GONE);
				editText = (EditText) layout.findViewById(R.id.editText);
				editText.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(hintText))
					editText.setHint(hintText);
				
				// Adds 30 px of vertical padding around the input field.
				layout.findViewById(R.id.content).setPadding(0, 30, 0, 30);
				
			}else if (message != null) {

				
				TextView msgView = (TextView) layout.findViewById(R.id.message);
				msgView.setText(message);
				
				if(msgSize>0)
				{
					msgView.setTextSize(msgSize);
				}
				if(messageColor!=0)
				{
					msgView.setTextColor(messageColor);
				}
				// setCompoundDrawables draws using the drawable's bounds, so the bounds are set
				// first, here to the drawable's minimum size.
				if(drawableLeft != null) {
					drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
					msgView.setCompoundDrawables(drawableLeft, null, null, null);
				}
				
				// The message sits inside this scroll view, which the list branch hides instead.
				layout.findViewById(R.id.scrollView)
						.setVisibility(View.VISIBLE);
			}else if(contentView != null)
			{
				((RelativeLayout) layout.findViewById(R.id.content)).removeAllViews();
				((RelativeLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		
			// Width is 85% of the screen, e.g. 918 px on a 1080 px-wide display. Height is capped
			// at half the screen only when the list estimate is larger: 1200 px on a 1920 px-tall
			// screen becomes 960 px. Failures are printed and the window keeps its default size.
			try {				
				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.x = 0;
				lp.y = 0;
				lp.width = (int)(displayMetrics.widthPixels * 0.85);
				if(listHeight > (displayMetrics.heightPixels * 0.5))
				{
					lp.height = (int)(displayMetrics.heightPixels * 0.5);
				}
				
				lp.gravity = Gravity.CENTER;
				window.setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sets the layout as the content again, then copies canBack and turns off cancelling
			// by outside taps, so tapping outside never closes the dialog.
			dialog.setContentView(layout);
			dialog.setCanBack(canBack);
			
			dialog.setCanceledOnTouchOutside(false);
			return dialog;
		}
		
		public String getEditText()
		{
			// Valid only after create() has run in edit mode without an item adapter; before that,
			// editText is null.
			return editText.getText().toString();
		}
		
		public String getHintEditText()
		{
			return editText.getHint().toString();
		}
	}
}
