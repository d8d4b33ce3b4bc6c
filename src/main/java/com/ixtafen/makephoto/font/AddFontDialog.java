package com.ixtafen.makephoto.font;

import com.ixtafen.makephoto.K3dResources;
import com.ixtafen.makephoto.R;

import org.renroro.Component.BaseDialog;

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
	 * A BaseDialog with OK and Cancel: OK reaches onAdd through the engine's queue. The listener
	 * must be set before the user taps OK.
	 */
	public AddFontDialog(final String str)
	{
		BaseDialog dialog = new BaseDialog(K3dResources.getString(R.string.add_text), true);
		dialog.setTouchCompleteListener(new BaseDialog.onBaseDialogInterface() {
			@Override
			public void onCompelete() {
				mAddFontInterface.onAdd();
			}
		});
	}

	public void setTouchCompleteListener(onAddFontInterface listener)
	{
		mAddFontInterface = listener;
	}
	
}
