package app.coastal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalderia.ffma.R;

class PfzSaveDialog implements DialogInterface.OnClickListener
{
	final Context context;
	/**
	 * The text forms feed the duplicate check and the PFZ file; the doubles go to the map marker
	 * and the TFG entry.
	 */
	final String latText;
	final String lngText;
	final double latValue;
	final double lngValue;
	final String message;
	
	PfzSaveDialog(final Context context,final String latString,final String lngString,final double latitude, final double longitude, final String message)
	{
		this.context = context;
		this.latText = latString;
		this.lngText = lngString;
		this.latValue = latitude;
		this.lngValue = longitude;
		this.message=message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(context.getString(R.string.current));
		builder.setMessage(context.getString(R.string.myPFZ_name));
		final EditText input = new EditText(context);
		builder.setView(input);
		builder.setPositiveButton(context.getString(R.string.Save), new PfzSaveConfirmListener(this,input));
		
		builder.setNegativeButton(context.getString(R.string.Cancel), new PfzSaveCancelListener(this));
		builder.create().show();
		
	}
}
