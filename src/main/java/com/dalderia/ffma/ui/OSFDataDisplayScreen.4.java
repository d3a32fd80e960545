package com.dalderia.ffma.ui;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.dalderia.ffma.R;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen that listens for item selections on an AdapterView and for dialog cancellation. Its
 * district map lets a display name chosen in the current language be looked up as a district id.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        DialogInterface.OnCancelListener {

    /**
     * Static, so the same spinner reference is seen by every instance of this screen.
     */
    private static Spinner spinner;
    /**
     * Static, so one map is shared by every instance of this screen and outlives a single
     * activity. loadDistricts only adds to it and never assigns it. It must be assigned before the
     * first call, or put throws NullPointerException.
     */
    private static HashMap<String, String> districtIdByName;
    /**
     * Static, so its value is shared by every instance of this screen rather than kept per
     * activity.
     */
    private static boolean allSlotsAvailable;
    private TextView currentDir3;

    /**
     * Fills the district name to district id map. The home state's districts come first,
     * then the other states, with names taken from the arrays for the chosen language.
     * The first entry of every array is skipped.
     */
    public void loadDistricts() {
        String[] distNames ;
        String[] distIds;
        // These two lists run in parallel: position k in one belongs with position k in the other.
        // Every add to one must be matched by an add to the other before the final loop pairs
        // them.
        ArrayList<String> utilDistrictArray = new ArrayList<String>();
        ArrayList<String> utilDistrictIdArray = new ArrayList<String>();
        // A null name would throw NullPointerException at the first matches call below. The result
        // alone decides which arrays are read and in what order.
        String languageDisplayName = MainMenuScreen.getLanguageDisplayName();
        System.out.println("language : "+languageDisplayName);
        // String.matches needs the whole name to match, and the star repeats only the letter
        // before it. So "English" and "english" pass, but "English (India)" or "EN" fall through
        // every branch. When no branch is taken, both lists stay empty and the map is left as it
        // was.
        if (languageDisplayName.matches("^English*") || languageDisplayName.matches("^english*")) {
            // In the English branch the AP districts lead. This is the only branch that also loads
            // Goa.
            distNames = getResources().getStringArray(R.array.district_array_AP);
            distIds = getResources().getStringArray(R.array.district_id_AP);
            // Index 0 of every name and id array is skipped, and index j of the names is paired
            // with index j of the ids. An ids array shorter than its names array throws
            // ArrayIndexOutOfBoundsException, and extra ids are ignored. For example, a names
            // array of 6 entries adds 5 pairs, from index 1 to 5. An array of length 0 or 1 adds
            // nothing.
            for (int j = 1; j < distNames.length; j++) {
                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }

            // The English branch reuses the untranslated arrays for every state, so each name and
            // id array here comes from the same state's pair.
            distNames = getResources().getStringArray(R.array.district_array_TN);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_Goa);
            distIds = getResources().getStringArray(R.array.district_id_Goa);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if (languageDisplayName.matches("^Tamil*") || languageDisplayName.matches("^tamil*")) {
            // Each non-English branch starts with its own state's names from the shared arrays. It
            // then adds the other states from that language's translated arrays, always paired
            // with the shared id arrays.
            distNames = getResources().getStringArray(R.array.district_array_TN);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Tamil);
            // From here on the names come from the Tamil arrays, while the ids come from the
            // shared per-state id arrays. Each translated array has to keep the same order and
            // length as the id array it is paired with, or names get the wrong ids.
            distIds = getResources().getStringArray(R.array.district_id_AP);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Telugu*") || (languageDisplayName.matches("^telugu*"))){
            // A districtInfo of at least 10 characters switches the first block to the Odisha
            // names in Telugu, paired with the OD ids. The AP districts are then not loaded at
            // all. A null or shorter value keeps the AP block.
            String District_info=MainMenuScreen.districtInfo;
            // The null test has to come first, since && stops before length() is called on a null.
            if (District_info!=null && District_info.length()>=10 ){
                System.out.println("Inside District ODisha : "+MainMenuScreen.districtInfo);
                distNames = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                distIds = getResources().getStringArray(R.array.district_id_OD);
            }else {
                System.out.println("Inside District Telugu : "+MainMenuScreen.districtInfo);
                distNames = getResources().getStringArray(R.array.district_array_AP);
                distIds = getResources().getStringArray(R.array.district_id_AP);}
            // This loop adds whichever first block the districtInfo check chose; both choices go
            // through the same skip of index 0.
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            // The Telugu TN names must stay in the same order as district_id_TN, since pairing is
            // by index only.
            distNames = getResources().getStringArray(R.array.district_array_TN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            // When districtInfo had 10 or more characters, the OD ids were already added above
            // under the Odiya_Telugu names. They are added again here under the OD_Telugu names,
            // so both sets of names map to OD ids.
            distNames = getResources().getStringArray(R.array.district_array_OD_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Malayalam*") || (languageDisplayName.matches("^malayalam*"))){
            // In the Malayalam branch the KL districts lead, then TN, AP, BN, OD, KN, MR and GU
            // from the Malayalam arrays.
            distNames = getResources().getStringArray(R.array.district_array_KL);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_AP);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }
         else if(languageDisplayName.matches("^Bengali*") || (languageDisplayName.matches("^bengali*"))|| (languageDisplayName.matches("Bangla"))){
            String District_info=MainMenuScreen.districtInfo;
            // This is the same switch as in the Telugu branch. At 10 or more characters the Odisha
            // names in Bengali replace the BN block, so the BN districts are not loaded.
            if (District_info!=null && District_info.length()>=10 ){
                System.out.println("Inside District ODisha : "+MainMenuScreen.districtInfo);
                distNames = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_OD);
            }else {
                distNames = getResources().getStringArray(R.array.district_array_BN);
                distIds = getResources().getStringArray(R.array.district_id_BN);}

            // This loop adds whichever first block the districtInfo check chose, either the Odisha
            // names in Bengali or the BN names.
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                // The Bengali TN names must stay in the same order as district_id_TN, since
                // pairing is by index only.
                distNames = getResources().getStringArray(R.array.district_array_TN_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_AP_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_KL_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                // When districtInfo had 10 or more characters, the OD ids were already added above
                // under the Odiya_Bengali names. These entries map the OD_Bengali names to the
                // same ids.
                distNames = getResources().getStringArray(R.array.district_array_OD_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_KN_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_MR_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_GU_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Oriya*") || (languageDisplayName.matches("^oriya*"))|| (languageDisplayName.matches("Odia"))){
            // In the Oriya branch the OD districts lead, then TN, AP, KL, BN, KN, MR and GU from
            // the Odiya arrays.
            distNames = getResources().getStringArray(R.array.district_array_OD);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Marathi*") || (languageDisplayName.matches("^marathi*"))){
            // In the Marathi branch the MR districts lead, then TN, AP, KL, BN, KN and GU from the
            // Marathi arrays.
            distNames = getResources().getStringArray(R.array.district_array_MR);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Kannada*") || (languageDisplayName.matches("^kannada*"))){
            // In the Kannada branch the KN districts lead, then TN, AP, KL, BN, OD, MR and GU from
            // the Kannada arrays.
            distNames = getResources().getStringArray(R.array.district_array_KN);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }
        else if(languageDisplayName.matches("^Gujarati*") || (languageDisplayName.matches("^gujarati*"))){
            // In the Gujarati branch the GU districts lead. TN, AP, KL, BN, OD and MR follow, in
            // that order.
            distNames = getResources().getStringArray(R.array.district_array_GU);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_BN);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_OD);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_MR);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }

        // The map is keyed by display name. If two states share a district name, the pair added
        // later replaces the earlier one, and the earlier state's id for that name is lost. Each
        // branch lists the home state first, so in such a clash the other state's id is kept. Keys
        // already in the map from an earlier call stay, because nothing here removes entries.
        for(int k=0;k<utilDistrictArray.size();k++)

            districtIdByName.put(utilDistrictArray.get(k), utilDistrictIdArray.get(k));
    }

}
