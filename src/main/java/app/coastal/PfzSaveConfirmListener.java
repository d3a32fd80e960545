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

class PfzSaveConfirmListener implements DialogInterface.OnClickListener
{
	final PfzSaveDialog dialog;
	final EditText text;
	
	PfzSaveConfirmListener(final PfzSaveDialog dialog,final EditText text)
	{
		this.dialog=dialog;
		this.text = text; 
	}
	
	@Override
	public void onClick(DialogInterface dig, int which) 
	{
		Editable value = text.getEditableText();
		String myPfzFileName = value.toString();
		boolean isNewLocation;
		if(myPfzFileName!= null && myPfzFileName.length()>0)
		{
			try 
			{	
				// Unlike the nets check, this compares the coordinate strings rather than the
				// doubles; these are the same strings saveMyPfzEntry stores below, so repeated
				// text is caught.
				isNewLocation = ScreenDialogs.isPfzLocationNew(dialog.latText,dialog.lngText);
				if(isNewLocation)
				{
					Calendar c = Calendar.getInstance(); 
					Date dt  = c.getTime();
					String date = ScreenDialogs.dateFormat.format(dt);
					System.out.println(date);
					DataWriter.saveMyPfzEntry(dialog.latText,dialog.lngText,date,myPfzFileName);
					// The TFG entry stores the doubles through Double.toString, with the fixed
					// string "TFG" as its third argument; the typed name is not passed.
					DataWriter.saveMyTfgEntry(Double.toString(dialog.latValue),Double.toString(dialog.lngValue),"TFG");
					
					// to update marker on pfz marker
					if(dialog.context instanceof MapScreen)
						((MapScreen)dialog.context).addMarker(dialog.latValue,dialog.lngValue);
					else if(dialog.context instanceof OnlyMapScreen)
						((OnlyMapScreen)dialog.context).showPfzMarker(dialog.latValue,dialog.lngValue);
					GpsSubMenuScreen.menuShown=true;
					Toast.makeText(dialog.context,dialog.context.getString(R.string.myPFZ_toast) , Toast.LENGTH_SHORT).show();
					dig.cancel();
				}
				else
				{
					Logger.debug(ScreenDialogs.TAG, "Same PFZ location exists");
					ScreenDialogs.showOneButtonDialog(dialog.context, 23);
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
