/*
 * Records collage image choices and shows custom toast messages. setCollazePrefData appends an
 * image URL and its location tag to two parallel comma-separated strings in the "SB" preferences
 * file, using the context that UILApplication stores. Both toast methods share one static toast
 * and one static countdown timer. Each call cancels the previous pair before building new ones, so
 * only the latest message keeps repeating.
 */
package com.belmetec.design.collagemaker.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belmetec.design.collagemaker.R;

public class GlobalMethod {
	/**
	 * Shared by both show methods; each call cancels the previous toast and replaces it.
	 */
	static Toast toastshort = null;

	/**
	 * Requires UILApplication to have stored its context first. Example: stored "a.jpg" and "x"
	 * with input "b.jpg" and "y" become "a.jpg,b.jpg" and "x,y".
	 */
	public static void setCollazePrefData(String url, String tag) {
		SharedPreferences sp1 = UILApplication.getAppContext()
				.getSharedPreferences("SB", Context.MODE_PRIVATE);
		String dataurl = sp1.getString("CollazeImage", "");
		String datatag = sp1.getString("ImageLocation", "");
		// Only the URL list is checked, but both lists gain a comma together so their entry counts
		// stay equal.
		if (!dataurl.equalsIgnoreCase("")) {
			dataurl = dataurl + ",";
			datatag = datatag + ",";
		}

		SharedPreferences.Editor Ed = sp1.edit();
		Ed.putString("CollazeImage", dataurl + url);
		Ed.putString("ImageLocation", datatag + tag);
		// apply writes to disk asynchronously; the in-memory values update at once.
		Ed.apply();
	}

	static CountDownTimer timer = null;

	/**
	 * With id 0 the toast is vertically centred. Any other id places it at the top centre, offset
	 * val + 5 pixels down, so val 100 gives 105.
	 */
	public static void showWarningToast(Activity ctx, String msg, int id,
			int val) {

		LayoutInflater inflater = ctx.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_error_layout,
				(ViewGroup) ctx.findViewById(R.id.toast_layout_error_root));
		View backgroundimage = layout
				.findViewById(R.id.toast_layout_error_root);
		// 230 out of 255 leaves the background slightly see-through.
		backgroundimage.getBackground().setAlpha(230); 

		TextView toasttitle = (TextView) layout
				.findViewById(R.id.toast_error_title);
		TextView toastmessage = (TextView) layout
				.findViewById(R.id.toast_error_text);
		toasttitle.setVisibility(View.GONE);

		toastmessage.setText(msg);

		// Stops the earlier toast and its timer so two messages never cycle at once.
		if (toastshort != null) {
			toastshort.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		toastshort = new Toast(ctx);

		if (id == 0) {
			toastshort.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		} else {
			toastshort.setGravity(Gravity.TOP
					| Gravity.CENTER_HORIZONTAL, 0, val + 5);
		}
		toastshort.setDuration(Toast.LENGTH_SHORT);
		toastshort.setView(layout);

		// The toast is re-shown about once a second for 15000 ms, keeping it on screen roughly 15
		// seconds, and is cancelled when the count ends.
		timer = new CountDownTimer(15000, 1000) {
			public void onTick(long millisUntilFinished) {
				toastshort.show();
			}

			public void onFinish() {
				toastshort.cancel();
			}
		};

		// show the toast
		timer.start();

	}

	/**
	 * Same flow as showWarningToast, but always vertically centred and with the long duration.
	 */
	public static void showToast(Activity ctx, String msg) {

		LayoutInflater inflater = ctx.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) ctx.findViewById(R.id.toast_layout_root));
		View backgroundimage = layout.findViewById(R.id.toast_layout_root);
		backgroundimage.getBackground().setAlpha(230);

		TextView toasttitle = (TextView) layout.findViewById(R.id.toast_title);
		TextView toastmessage = (TextView) layout.findViewById(R.id.toast_text);
		toasttitle.setVisibility(View.GONE);

		toastmessage.setText(msg);
		if (toastshort != null) {
			toastshort.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		toastshort = new Toast(ctx);

		toastshort.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toastshort.setDuration(Toast.LENGTH_LONG);
		toastshort.setView(layout);

		timer = new CountDownTimer(15000, 1000) {
			public void onTick(long millisUntilFinished) {
				toastshort.show();
			}

			public void onFinish() {
				toastshort.cancel();
			}
		};

		// show the toast
		timer.start();

	}
}
