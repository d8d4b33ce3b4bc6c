/*
 * Shows a confirm dialog on the handler's thread. OK queues onConfirm onto the engine's event
 * queue and asks for a render; Cancel and Back call onCancle directly on the dialog's thread. The
 * listener is read only when the user answers, so it can be set after construction.
 */
package com.ixtafen.makephoto;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.k3d.engine.Shared;

/**
 * Asks whether to leave the editor without saving. The title argument is not shown; the text is
 * R.string.exit_edit.
 */
public class ExitEditDialog{

	public interface onExitEditInterface {
		void onConfirm();
		void onCancle();
	}
	
	private onExitEditInterface mExitEditInterface;
	
	public ExitEditDialog(final String title)
	{
		Runnable EXITEDIT_THREAD = new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Shared.context());
				builder.setTitle(R.string.exit_edit);
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// onConfirm is handed to the engine's queue instead of running on the
						// dialog's thread; the render request follows so a frame is drawn after
						// the event is added.
						Shared.queueEventManager().add(new Runnable() {
							public void run() {
								mExitEditInterface.onConfirm();
							}
						});
						Shared.surfaceView().requestRender();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mExitEditInterface.onCancle();
						dialog.dismiss();
					}
				});
				// Back or a touch outside the dialog cancels it without the Cancel button, so
				// onCancle is also called here.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mExitEditInterface.onCancle();
					}
				});
				builder.create().show();
			}
		};
		// Handler.post always defers the runnable, so the constructor returns before the dialog is
		// built.
		Shared.handler().post(EXITEDIT_THREAD);
	}

	public void setTouchCompleteListener(onExitEditInterface listener)
	{
		mExitEditInterface = listener;
	}
	
}
