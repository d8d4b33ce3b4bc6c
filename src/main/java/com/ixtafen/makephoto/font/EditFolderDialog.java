/*
 * Shows an input dialog prefilled with a string and passes the edited text back through
 * onEditInterface. The constructor only posts the dialog-building Runnable to Shared.handler(), so
 * the caller sets the listener with setTouchCompleteListener right after construction, before OK
 * can be pressed. OK dismisses the dialog, queues the listener call on Shared.queueEventManager()
 * and requests a render, so onEdit runs from that queue and not inside the click handler. Cancel
 * only dismisses.
 */
package com.ixtafen.makephoto.font;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.inputmethod.InputMethodManager;

import com.ixtafen.makephoto.R;
import com.k3d.engine.Shared;

import java.util.Timer;
import java.util.TimerTask;

public class EditFolderDialog {

	/** 修改文件夹名称监听 */
	private onEditInterface mEditInterfaceListener;
	AppCompatEditText editText;

	
	public EditFolderDialog(String str){
		final String oldStr = str;
		Runnable EDITFOLDER_THREAD = new Runnable(){
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(Shared.context());
				editText = new AppCompatEditText(Shared.context());
				editText.setText(oldStr);
				builder.setView(editText);
				// Puts the caret after the prefilled text, for example after the fifth character
				// for "Hello".
				editText.setSelection(oldStr.length());
				builder.setTitle(R.string.edit_txt);

				// Add the buttons
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Shared.queueEventManager().add(new Runnable(){
							@Override
							public void run() {
								// editText is read when the queued task runs, not at the moment OK
								// was clicked.
								mEditInterfaceListener.onEdit(editText.getText().toString());
							}
							
						});
						Shared.surfaceView().requestRender();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

				// Create the AlertDialog
				AlertDialog dialog = builder.create();
				dialog.show();
				// Asks for the soft keyboard 200 ms after show(), from a Timer thread, which then ends.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {          
				    public void run() {
				    	InputMethodManager inputManager =
				    	        (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    	    inputManager.showSoftInput(editText, 0);
				    	    timer.cancel();
				    }       
				}, 200); 
			}
		};
		Shared.handler().post(EDITFOLDER_THREAD);
	}

	/**
	 * 设置修改文件夹名称监听器
	 * 
	 * @param listener
	 */
	public void setTouchCompleteListener(onEditInterface listener) {
		// Only one listener is held; a later call replaces the earlier one.
		mEditInterfaceListener = listener;
	}

	/**
	 * 修改文件夹名称回调
	 */
	public interface onEditInterface {
		public void onEdit(String str);
	}

}
