/*
 * Stores the start, end and intermediate points of a tracked path with its message. On yes in
 * showTrackWithPointsDialog, it opens a non-cancellable name prompt. The start button goes to
 * TrackRouteNameConfirmListener and Cancel goes to TrackRouteNameCancelListener, which reopens the
 * yes/no dialog from these fields.
 */
package app.coastal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import java.util.ArrayList;

class TrackRouteNameDialog implements DialogInterface.OnClickListener
{
	final Context context;
	final LatLng start;
	final LatLng end;
	/**
	 * A raw list; in this package it is built from showTrackWithPointsDialog's LatLng list, which
	 * showNetRoute draws and the cancel listener passes back unchanged.
	 */
	final ArrayList points;
	final String message;
	
	TrackRouteNameDialog(final Context context,final LatLng start,final LatLng end,final ArrayList points, final String message)
	{
		this.context = context;
		this.start = start;
		this.end = end;
		this.points=points;
		this.message=message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(context.getString(R.string.Tracker_title));
		builder.setMessage(context.getString(R.string.Tracker_route_name));
		final EditText input = new EditText(context);
		builder.setView(input);
		builder.setPositiveButton(context.getString(R.string.start_tracker), new TrackRouteNameConfirmListener(this,input));
		builder.setNegativeButton(context.getString(R.string.Cancel), new TrackRouteNameCancelListener(this));
		builder.create().show();
		
	}
}
