package com.dalderia.ffma.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiService;
import app.support.ProgressHud;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        DialogInterface.OnCancelListener {

    private String cachedUrl;

    private TextView waveData1, labelSixth;

    private TextView labelFifth;

    private ImageButton actionButton;

    private ImageButton nextButton;
    ApiService apiService;
    private int currentHour;
    private RelativeLayout contentLayout;
    private static String districtId;
    private static String coastFilter = "";
    private ProgressHud progressDialog;

    public void fetchManual() {
        // The manual service knows this district under another id
        if ("3041".equals(districtId)) {
            // Because districtId is static, later requests also see this reassigned id.
            districtId = "3159";
        }
        Call<String> apiCall = apiService.request("http://www.fishery-advisory.example/portal/osf-service-manual?dist_id=" + districtId);
        apiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> apiCall1, Response<String> response) {
                cachedUrl = response.body();
                Log.d("Manual Response: ", "> " + cachedUrl);
                // Retrofit returns a null body for a non-2xx status. That case takes the same
                // fallback as a network failure.
                if (null != cachedUrl) {
                    parseOsfResponse();

                } else {


                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    // Exceptions from the fallback steps are only logged, so the callback itself
                    // never throws.
                    try {
                        progressDialog.dismiss();
                        populateDistricts();
                        openDataView();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> apiCall, Throwable t) {

                apiCall.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");

                try {
                    progressDialog.dismiss();
                    populateDistricts();
                    openDataView();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * onPreExecute shows the loading dialog on the UI thread. doInBackground only enqueues the
     * request, so onPostExecute runs before any response arrives. The dialog is closed by the
     * callbacks or the fallback paths, not here.
     */
    private class FetchTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            try {


                // The primary service takes 3041 where the manual service takes 3159. districtId
                // is static, so the value stays after each swap, and each path maps the id back
                // before its own request.
                if (districtId.equalsIgnoreCase("3159")) {
                    districtId = "3041";
                }

                Call<String> apiCall = apiService.request
                        ("http://www.fishery-advisory.example/osf/osf-service-manual?district_id=" + districtId);
                apiCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> apiCall, Response<String> response) {
                        // Callbacks run after doInBackground has returned, so they need their own
                        // catch.
                        try {
                            cachedUrl = response.body();
                            // A short response carries no forecast; fall back to the manual service
                            if (cachedUrl.length() > 50) {
                                parseOsfResponse();
                            } else {
                                fetchManual();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> apiCall, Throwable t) {

                        apiCall.cancel();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");

                        try {
                            progressDialog.dismiss();
                            populateDistricts();
                            openDataView();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }


                });
            } catch (Exception e) {

                // Reached when building or enqueueing the call throws, such as with a null
                // districtId. Errors inside the callbacks never get here.
                e.printStackTrace();
                try {
                    progressDialog.dismiss();
                    populateDistricts();
                    openDataView();
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showLoadingDialog();

        }
    }
}
