/*
 * OK handler of the empty-type prompt: it cancels that dialog and calls MapScreen.dangerZone again
 * with the view kept by the parent DangerTypeListener.
 */
package com.dalderia.ffma.ui;

import android.content.DialogInterface;

class DangerZoneRetryListener implements DialogInterface.OnClickListener{
	final DangerTypeListener parent;
	
	DangerZoneRetryListener(DangerTypeListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		parent.mapScreen.dangerZone(parent.view);
	}

}
