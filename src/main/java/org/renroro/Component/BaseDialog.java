package org.renroro.Component;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;

/**
 * A message dialog with OK, and Cancel when withCancel is set. It shows itself; notices need no
 * listener, confirmations set one to hear OK.
 */
public class BaseDialog{

	public interface onBaseDialogInterface {
		void onCompelete();
	}
	
	private onBaseDialogInterface mBaseDialogInterface;
	
	/**
	 * The dialog is posted to Shared.handler(), so it appears later. The listener must be set
	 * before the user taps OK.
	 */
	public BaseDialog(final String message, final boolean withCancel)
	{
		Runnable BASEDIALOG_THREAD = new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Shared.context());
				builder.setMessage(message);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// OK is queued on the engine's event queue and a render is requested so
						// it runs with the next frame. Notices have no listener.
						Shared.queueEventManager().add(new Runnable() {
							public void run() {
								if(mBaseDialogInterface != null){
									mBaseDialogInterface.onCompelete();
								}
							}
						});
						Shared.surfaceView().requestRender();
					}
				});
				if(withCancel){
					builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
				builder.create().show();
			}
		};
		Shared.handler().post(BASEDIALOG_THREAD);
	}

	public void setTouchCompleteListener(onBaseDialogInterface listener)
	{
		mBaseDialogInterface = listener;
	}
	
}
