package app.coastal;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import app.data.DataWriter;
import app.support.Logger;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.GpsSubMenuScreen;
import com.dalderia.ffma.ui.MapScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;

import java.util.Calendar;
import java.util.Date;

class NetsSaveConfirmListener implements DialogInterface.OnClickListener
{
	final NetsSaveDialog dialog;
	final EditText text;
	
	NetsSaveConfirmListener(final NetsSaveDialog dialog,final EditText text)
	{
		this.dialog=dialog;
		this.text = text; 
	}
	
	@Override
	public void onClick(DialogInterface dig, int which) 
	{
		Editable value = text.getEditableText();
		String myNetsFileName = value.toString();
		boolean isNewLocation;
		if(myNetsFileName!= null && myNetsFileName.length()>0)
		{
			try 
			{	
				// The doubles are compared as Double.toString text, the same form saveMyNetsEntry
				// receives below; for example, 80.27 becomes "80.27".
				isNewLocation = ScreenDialogs.isNetLocationNew(dialog.latValue,dialog.lngValue);
				if(isNewLocation)
				{
					Calendar c = Calendar.getInstance(); 
					Date dt  = c.getTime();
					// dateFormat renders the current time as a two-digit day and month and a
					// four-digit year, joined by dashes.
					String date = ScreenDialogs.dateFormat.format(dt);
					System.out.println(date);
					DataWriter.saveMyNetsEntry(Double.toString(dialog.latValue),Double.toString(dialog.lngValue),date,myNetsFileName);
					
					// to update the fishing net marker on the map
					if(dialog.context instanceof MapScreen)
					{
						((MapScreen)dialog.context).addFishingNetPoint(dialog.latValue,dialog.lngValue);
						// MapScreen stores the net name as lastSnippet, while OnlyMapScreen below
						// stores it as deviceId; both screens switch the icon to its stop image.
						MapScreen.isRouteMode =true;
						MapScreen.fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_stop);
						MapScreen.lastSnippet = myNetsFileName;
					}
					else if(dialog.context instanceof OnlyMapScreen)
					{
						((OnlyMapScreen)dialog.context).addFishingNet(dialog.latValue,dialog.lngValue);
						OnlyMapScreen.fishingNetsActive = true;
						OnlyMapScreen.fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_stop);
						OnlyMapScreen.deviceId = myNetsFileName;
					}
					GpsSubMenuScreen.dialogShown = true;
					Toast.makeText(dialog.context,dialog.context.getString(R.string.myFishing_nets_toast) , Toast.LENGTH_SHORT).show();
					dig.cancel();
				}
				else
				{
					Logger.debug(ScreenDialogs.TAG, "Same Fishing Nets location exists");
					// Id 50 selects the fishing-nets title and the duplicate_nets message in
					// getDialogTitle and getDialogMessage.
					ScreenDialogs.showOneButtonDialog(dialog.context, 50);
				}	
			}catch (Exception e) 
			{
				e.printStackTrace();
				Toast.makeText(dialog.context,dialog.context.getString(R.string.unexp_error) , Toast.LENGTH_SHORT).show();
			}

		}
		else
		{
			Toast.makeText(dialog.context,dialog.context.getString(R.string.myPFZ_enter_name) , Toast.LENGTH_SHORT).show();
		}
	}
}
