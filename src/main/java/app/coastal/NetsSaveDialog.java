package app.coastal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalderia.ffma.R;

class NetsSaveDialog implements DialogInterface.OnClickListener
{
	final Context context;
	final double latValue;
	final double lngValue;
	final String message;
	final String latText;
	final String lngText;
	
	NetsSaveDialog(final ScreenDialogs dialogs,final Context context,final double latValue,final double lngValue,final String message,final String latText, final String lngText)
	{
		this.context = context;
		this.latValue = latValue;
		this.lngValue = lngValue;
		this.message=message;
		this.latText=latText;
		this.lngText=lngText;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancellable, so back presses and outside taps cannot close it; only Save or Cancel
		// leave the prompt.
		builder.setCancelable(false);
		builder.setTitle(context.getString(R.string.current));
		builder.setMessage(context.getString(R.string.myFishing_nets_name));
		final EditText input = new EditText(context);
		builder.setView(input);
		builder.setPositiveButton(context.getString(R.string.Save), new NetsSaveConfirmListener(this,input));
		
		builder.setNegativeButton(context.getString(R.string.Cancel), new NetsSaveCancelListener(this));
		builder.create().show();
		
	}
}
