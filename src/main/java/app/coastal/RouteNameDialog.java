package app.coastal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

class RouteNameDialog implements DialogInterface.OnClickListener
{
	final Context context;
	final LatLng start;
	final LatLng end;
	final String message;
	
	RouteNameDialog(final Context context,final LatLng start,final LatLng end, final String message)
	{
		this.context = context;
		this.start = start;
		this.end = end;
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
		// The positive button is labelled start_tracker rather than Save.
		builder.setPositiveButton(context.getString(R.string.start_tracker), new RouteNameConfirmListener(this,input));
		
		builder.setNegativeButton(context.getString(R.string.Cancel), new RouteNameCancelListener(this));
		builder.create().show();
		
	}
}
