package app.coastal;

import android.content.DialogInterface;

class RouteNameCancelListener implements DialogInterface.OnClickListener
{
	final RouteNameDialog dialog;
	
	RouteNameCancelListener(final RouteNameDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		// Returns to the Yes/No track prompt with the same start and end.
		ScreenDialogs.showTrackDialog(this.dialog.context,this.dialog.message,this.dialog.start,this.dialog.end);
	}
}
