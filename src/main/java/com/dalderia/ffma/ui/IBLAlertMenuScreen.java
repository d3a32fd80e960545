/*
 * Shows a menu with two switches, and toggling either one swaps its border image between two
 * mipmaps. onCreate sets up the custom action bar, finds the image views and then attaches a
 * listener to each switch. Only the shrilanka switch also sets the static ScreenDialogs.iblToggle
 * flag and saves the choice through MainMenuScreen.saveAlertChoice. The options menu handles the
 * home arrow and an SOS button.
 */
package com.dalderia.ffma.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import app.coastal.ScreenDialogs;
import app.coastal.SosManager;

public class IBLAlertMenuScreen extends AppCompatActivity {

    /**
     * These fields are assigned in onCreate, and the switch listeners read the image fields each
     * time a switch changes.
     */
    Switch shrilankaSwitch;
    Switch bangladeshSwitch;
    ImageView shrilankaBorder;
    ImageView bangladeshBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibl_alert_menu_screen);
        // The action bar shows the custom abs_layout view, and the title is set on its tvTitle
        // text view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.alertHeading);

        // The border images are looked up before any listener is attached, so a toggle never finds
        // them unset.
        shrilankaBorder=(ImageView) findViewById(R.id.imageView_iblMenu_shrilanka_border);

        bangladeshBorder=(ImageView) findViewById(R.id.imageView_iblMenu_bangladesh_border);


            shrilankaSwitch = (Switch) findViewById(R.id.switch_ibl_shrilanka);

            shrilankaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {

                        // Each branch saves its alert choice and shows its image.
                        if(isChecked)
                        {
                            // The static flag and the saved choice are both updated before the
                            // image changes, so they are already set if setImageResource throws.
                            ScreenDialogs.iblToggle=true;
                            MainMenuScreen.saveAlertChoice(true);
                            shrilankaBorder.setImageResource(R.mipmap.ibl_disabled);
                        }
                        else
                        {
                            ScreenDialogs.iblToggle=false;
                            MainMenuScreen.saveAlertChoice(false);
                            shrilankaBorder.setImageResource(R.mipmap.ibl_enabled);
                        }
                    }catch (Exception e)
                    {
                        // The exception is only printed, and the switch keeps its new checked
                        // state.
                        e.printStackTrace();
                    }
                }
            });

            bangladeshSwitch = (Switch) findViewById(R.id.switch_ibl_bangladesh);

            // Unlike the shrilanka listener, this one only swaps the image; it sets no shared flag
            // and saves nothing.
            bangladeshSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {

                        if(isChecked)
                        {
                            bangladeshBorder.setImageResource(R.mipmap.ibl_disabled);

                        }
                        else
                        {
                            bangladeshBorder.setImageResource(R.mipmap.ibl_enabled);
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow runs the same onBackPressed as the device back button, and returning true
        // marks the event as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.img_sos) {

            // This activity is passed to SosManager as both of its arguments.
            new SosManager(this, this).onSosButtonTap();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

}
