/*
 * Shows a rating prompt, built inside a runnable posted to Shared.handler, and reports the choice
 * through an onRateInterface listener. The listener must be set with setTouchCompleteListener
 * before the user answers, since the confirm, cancel and back-press paths all call it.
 */
package com.ixtafen.makephoto;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;

import com.k3d.engine.Shared;

public class RateDialog{

	AppCompatEditText editText;

	public interface onRateInterface {
		void onConfirm();
		void onCancle();
	}
	
	private onRateInterface mRateInterface;
	
	public RateDialog(final String title)
	{
		Runnable RATE_THREAD = new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Shared.context());
				builder.setTitle(R.string.rate_txt);
				builder.setPositiveButton(R.string.rateok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirm is queued on the engine's event queue and a render is requested
						// so it gets processed, while cancel and back-press call onCancle directly
						// from the dialog's listener.
						Shared.queueEventManager().add(new Runnable() {
				            public void run() {
				            	mRateInterface.onConfirm();
				            }
				    	});
				    	Shared.surfaceView().requestRender();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mRateInterface.onCancle();
						dialog.dismiss();
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mRateInterface.onCancle();
					}
				});
				builder.create().show();
			}
		};
		Shared.handler().post(RATE_THREAD);
	}

	public void setTouchCompleteListener(onRateInterface listener)
	{
		mRateInterface = listener;
	}
	
	
	
}
