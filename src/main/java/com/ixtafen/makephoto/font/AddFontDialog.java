package com.ixtafen.makephoto.font;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;

/**
 * Asks whether to add a new text to the picture. The string argument is not shown; the text is
 * R.string.add_text.
 */
public class AddFontDialog{

	public interface onAddFontInterface {
		void onAdd();
	}
	
	private onAddFontInterface mAddFontInterface;
	
	/**
	 * The dialog is posted to Shared.handler(), so it appears later. The listener must be set
	 * before the user taps OK.
	 */
	public AddFontDialog(final String str)
	{
		Runnable ADDFONT_THREAD = new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Shared.context());
				builder.setMessage(R.string.add_text);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// onAdd is queued on the engine's event queue and a render is requested
						// so it runs with the next frame. Cancel only dismisses.
						Shared.queueEventManager().add(new Runnable() {
							public void run() {
								mAddFontInterface.onAdd();
							}
						});
						Shared.surfaceView().requestRender();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		};
		Shared.handler().post(ADDFONT_THREAD);
	}

	public void setTouchCompleteListener(onAddFontInterface listener)
	{
		mAddFontInterface = listener;
	}
	
}
