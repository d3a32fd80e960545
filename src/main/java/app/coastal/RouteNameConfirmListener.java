package app.coastal;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import app.support.SavedPaths;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MapScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;

import app.data.DataWriter;

import java.io.IOException;

class RouteNameConfirmListener implements DialogInterface.OnClickListener
{
	final RouteNameDialog dialog;
	final EditText text;
	
	RouteNameConfirmListener(final RouteNameDialog dialog,final EditText text)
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
			// When this returns true the listener stops without saving. The check runs before the
			// empty-name test, so empty input is first checked as ".txt".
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
					((OnlyMapScreen)ScreenDialogs.mapScreen).showCurrentRoute(this.dialog.start,this.dialog.end);
				if(ScreenDialogs.mapScreen instanceof MapScreen)
					((MapScreen)ScreenDialogs.mapScreen).refreshMapMarkers(this.dialog.start,this.dialog.end);

				//to save the Data to file
				DataWriter.saveNamedEntry(String.valueOf(this.dialog.start.latitude),String.valueOf(this.dialog.start.longitude),String.valueOf(this.dialog.end.latitude),String.valueOf(this.dialog.end.longitude),ScreenDialogs.routeName);		

				// routeSaved was set true above and the catch clears it, so this block runs
				// whenever drawing and saving did not throw.
				if(ScreenDialogs.routeSaved)
				{
					if(ScreenDialogs.mapScreen instanceof OnlyMapScreen )
					{
						OnlyMapScreen.trackPoints.add(this.dialog.start);
						OnlyMapScreen.lastPoint = this.dialog.start;
						OnlyMapScreen.currentPoint = this.dialog.end;
					}
					if(ScreenDialogs.mapScreen instanceof MapScreen)
					{	
						MapScreen.routePoints.add(this.dialog.start);
						MapScreen.firstPoint = this.dialog.start;
						MapScreen.anchorPoint = this.dialog.end;
					}
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				// Clears the flag so that code reading routeSaved does not treat a failed save as
				// done.
				ScreenDialogs.routeSaved = false;
				Toast.makeText(this.dialog.context,this.dialog.context.getString(R.string.unexp_error) , Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this.dialog.context,this.dialog.context.getString(R.string.unexp_error) , Toast.LENGTH_SHORT).show();
		}
	}
}
