package app.coastal;

import android.content.DialogInterface;

class PfzSaveCancelListener implements DialogInterface.OnClickListener
{
	final PfzSaveDialog dialog;
	
	PfzSaveCancelListener(final PfzSaveDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		// Reopens the first OK/Cancel prompt with the same data instead of dropping the save flow.
		ScreenDialogs.showSavePfzDialog(this.dialog.context,this.dialog.message,this.dialog.latText,this.dialog.lngText,this.dialog.latValue,this.dialog.lngValue);
	}
}
