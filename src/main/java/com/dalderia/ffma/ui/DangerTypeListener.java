/*
 * Click handler for the dialog that picks a danger type for a map point. It reads the shared
 * static MapScreen.dangerType and, when the localized "others" option was picked, replaces it with
 * the typed text. A non-empty type opens the report dialog for the stored coordinates; an empty
 * one shows a prompt whose OK button restarts the danger-zone flow through
 * DangerZoneRetryListener.
 */
package com.dalderia.ffma.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dalderia.ffma.R;

class DangerTypeListener implements DialogInterface.OnClickListener{
	final MapScreen mapScreen;
	final double latitude;
	final double longitude;
	final View view;
	
	DangerTypeListener(MapScreen mapScreen, double latitude, double longitude, View view){
		this.mapScreen = mapScreen;
		this.latitude = latitude;
		this.longitude = longitude;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When the choice is the localized "others" label, the text typed in otherDangerInput becomes
		// the type.
		if (MapScreen.dangerType.equalsIgnoreCase(mapScreen.context.getString(R.string.others))) {
			
			MapScreen.dangerType = MapScreen.otherDangerInput.getText().toString();
		}

		
		// An empty type, such as "others" with nothing typed, goes to the prompt instead of the
		// report dialog.
		if (MapScreen.dangerType.length() > 0) {
			mapScreen.showReportDialog(MapScreen.dangerType, latitude,longitude);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(mapScreen.context,R.style.MyAlertDialogStyle);
			builder.setTitle(R.string.danger_type);
        	builder.setMessage(R.string.danger_specify);	
        	builder.setNegativeButton(R.string.OK, new DangerZoneRetryListener(this));
        	builder.show();
		}
		
		
	}

	
	
	
}
