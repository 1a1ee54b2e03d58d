/*
 * Shows a given view in a full-screen dialog with a transparent, undimmed window centred on
 * screen. The constructor prepares the window and keeps the view. onCreate later attaches the view
 * so that it fills the window, and then stretches the window itself to MATCH_PARENT. Touches
 * outside do not cancel the dialog, and its cancel and show listeners do nothing.
 */
package com.dorrobex.mix.module;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CenteredViewDialog extends Dialog implements DialogInterface.OnShowListener {


	private View view;

	public CenteredViewDialog(Context context, View view) {
		super(context, android.R.style.Theme_DeviceDefault_NoActionBar);
		// Runs right after super, so getWindow already returns the dialog's window. Those window
		// settings are in place before the view is stored or attached.
		setupWindow();
		this.view = view;
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);

		// On API 14 and above the dim amount is set to 0 a second time; setupWindow has already
		// done so on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			window.setDimAmount(0.0f);
		}
		
		this.setOnShowListener(this);
		this.setCanceledOnTouchOutside(false);
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Without this the window could keep a smaller size than its MATCH_PARENT content. Setting
		// it here makes the window, not just the content, span the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public String toString() {
		return "DialogModule@" + hashCode();
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}

	void setupWindow() {
		Window w = getWindow();
		w.setDimAmount(0);
		Drawable d = new ColorDrawable(Color.TRANSPARENT);
		w.setBackgroundDrawable(d);
		WindowManager.LayoutParams param = w.getAttributes();
		// The window's current flags are ORed with the translucent-status, fullscreen and
		// force-not-fullscreen flags, and the combined value is passed to addFlags.
		int value = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
			WindowManager.LayoutParams.FLAG_FULLSCREEN |
			WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		int flags = param.flags | value;
		w.addFlags(flags);
	}

}
