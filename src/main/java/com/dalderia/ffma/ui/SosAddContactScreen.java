/*
 * Shows the SOS contact screen with the shared custom action bar and SOS menu. Its View handlers
 * either open contact selection through AddContactScreen or return, through backScreen, to
 * whichever screen the static navigation flags of other screens point to.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.coastal.SosManager;

import com.dalderia.ffma.R;

public class SosAddContactScreen extends AppCompatActivity
{
	/**
	 * Sets FFMAbaseActivity.isTracking before opening SelectContactScreen; any exception is
	 * dropped silently and this screen stays open.
	 */
	public void AddContactScreen(View v)
	{
		try
		{
			FFMAbaseActivity.isTracking=true;
			Intent AddContactScreen = new Intent().setClass(this, SelectContactScreen.class);
			startActivity(AddContactScreen);		
			finish();
		}
		catch(Exception e)
		{
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_contact);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		AppCompatTextView textviewTitle = findViewById(R.id.tvTitle);
		textviewTitle.setText(R.string.SOS_Dailog);
		
		//set the slide effect
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		try {			
			setupData();
			setupContent();						
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();   
			return true;
		case R.id.img_sos:
			SosManager s=new SosManager(this, this);
		    s.onSosButtonTap();    			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	public void setupContent()
	{
		
	}
	public void setupData()
	{
		
	}
	/**
	 * Picks the return target in order: MapScreen when MapScreen.markerCount is 1, else
	 * OnlyMapScreen when its nextStep is 2, else the main menu with SplashScreen.skipMainMenu set.
	 * This screen then finishes, unless starting the chosen screen threw.
	 */
	public void backScreen(View v)
	{
		try {
			if(MapScreen.markerCount==1)
			{
				startActivity(new Intent(this,MapScreen.class));
			}
			else
			{
				if(OnlyMapScreen.nextStep==2)
				{
					startActivity(new Intent(this,OnlyMapScreen.class));
				}
				else
				{
					SplashScreen.skipMainMenu = true;
					Intent intent = new Intent(this, MainMenuScreen.class);
					startActivity(intent);
				}
			}
			finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
