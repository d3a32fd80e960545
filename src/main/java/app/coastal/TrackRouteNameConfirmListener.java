/*
 * Handles the start button of the route-name prompt for a path with intermediate points. It
 * follows the same steps as RouteNameConfirmListener: a name check, then drawing on
 * ScreenDialogs.mapScreen and saving the start and end. The difference is that OnlyMapScreen draws
 * the whole point list and no tracking state is updated afterwards.
 */
package app.coastal;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import app.data.DataWriter;
import app.support.SavedPaths;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MapScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;

import java.io.IOException;

class TrackRouteNameConfirmListener implements DialogInterface.OnClickListener
{
	final TrackRouteNameDialog dialog;
	final EditText text;
	
	TrackRouteNameConfirmListener(final TrackRouteNameDialog dialog,final EditText text)
	{
		this.dialog=dialog;
		this.text = text; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		String filename1;
		Editable value = text.getEditableText();
		ScreenDialogs.routeName = value.toString();
		filename1 = ScreenDialogs.routeName+".txt";
		String directory = SavedPaths.savedRoutesDir;

		try
		{
			// A true result ends the handler before any drawing or saving; empty input is checked
			// here as ".txt" before the empty-name toast.
			if(FileDb.checkFileExistsAndNotify(this.dialog.context,directory,filename1))
				return;

			if(ScreenDialogs.routeName!= null && ScreenDialogs.routeName.length()>0)
			{
				ScreenDialogs.routeSaved = true;
			}
			else
			{
				Toast.makeText(this.dialog.context,this.dialog.context.getString(R.string.Tracker_enter_route_name) , Toast.LENGTH_SHORT).show();
				return;
			}

			try 
			{	
				//to update the markers
				if(ScreenDialogs.mapScreen instanceof OnlyMapScreen)
					((OnlyMapScreen)ScreenDialogs.mapScreen).showNetRoute(this.dialog.start,this.dialog.end,this.dialog.points);
				// MapScreen gets only the start and end, and saveNamedEntry below likewise stores
				// only those two, not the points.
				if(ScreenDialogs.mapScreen instanceof MapScreen)
					((MapScreen)ScreenDialogs.mapScreen).refreshMapMarkers(this.dialog.start,this.dialog.end);

				//to save the Data to file
				DataWriter.saveNamedEntry(String.valueOf(this.dialog.start.latitude),String.valueOf(this.dialog.start.longitude),String.valueOf(this.dialog.end.latitude),String.valueOf(this.dialog.end.longitude),ScreenDialogs.routeName);		
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				ScreenDialogs.routeSaved = false;
				Toast.makeText(this.dialog.context,this.dialog.context.getString(R.string.unexp_error) , Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e)
		{
			// Unlike RouteNameConfirmListener, an exception here only prints its trace, with no
			// toast.
			e.printStackTrace();
		}
	}
}
