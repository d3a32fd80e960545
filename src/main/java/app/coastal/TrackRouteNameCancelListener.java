/*
 * Handles Cancel in the route-name prompt for a tracked path by closing it and reopening the
 * yes/no dialog with the same points, start, end and message.
 */
package app.coastal;

import android.content.DialogInterface;

class TrackRouteNameCancelListener implements DialogInterface.OnClickListener
{
	final TrackRouteNameDialog dialog;
	
	TrackRouteNameCancelListener(final TrackRouteNameDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
		ScreenDialogs.showTrackWithPointsDialog(this.dialog.context,this.dialog.message,this.dialog.start,this.dialog.end,this.dialog.points);
	}
}
