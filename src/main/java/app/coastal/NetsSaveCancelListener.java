/*
 * Handles Cancel in the net-name prompt by closing it and reopening the net confirmation dialog
 * with the same coordinates and message, so the user goes back one step.
 */
package app.coastal;

import android.content.DialogInterface;

class NetsSaveCancelListener implements DialogInterface.OnClickListener
{
	final NetsSaveDialog dialog;
	
	NetsSaveCancelListener(final NetsSaveDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		ScreenDialogs screenDialogs = new ScreenDialogs();
		screenDialogs.showSaveNetsDialog(this.dialog.context,this.dialog.message,this.dialog.latText,this.dialog.lngText,this.dialog.latValue,this.dialog.lngValue);
	}
}
