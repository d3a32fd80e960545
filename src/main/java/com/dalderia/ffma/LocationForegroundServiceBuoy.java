/*
 * Keeps a foreground service alive with a low-importance "Buoy alert running" notification while
 * the fused location provider reports a high-accuracy fix every 2 seconds. Each fix that is
 * present sends BouyService another start request and logs the coordinates. A start request
 * without an action or with startLocationService begins tracking, and stopLocationService
 * unregisters the callback and ends the service. The notification has no tap action and no Stop
 * button, so stopping needs that intent.
 */
package com.dalderia.ffma;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.dalderia.ffma.ui.OnlyMapScreen;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

public class LocationForegroundServiceBuoy extends Service {

    /**
     * Binding throws, so only start requests drive this service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Skips a result whose last location is missing, so a fix without coordinates neither starts
     * BouyService nor logs.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            if (locationResult != null && locationResult.getLastLocation() != null) {
                //Your location
                double lattitude = locationResult.getLastLocation().getLatitude();
                double longitude = locationResult.getLastLocation().getLongitude();

                // startService on a running BouyService delivers another start request and does
                // not make a new instance.
                Intent startIntent = new Intent(getApplicationContext(), BouyService.class);
                startService(startIntent);
                Log.d("LocationService", "Location_Update "+lattitude+", "+longitude);
            }
        }
    };

    /**
     * START_STICKY lets the system recreate the service after it is killed; the null intent such a
     * restart can bring is ignored, as is any other action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("LocationService : ", "onStartCommand");
       {
            if (intent != null) {
                String action = intent.getAction();
                if (action == null || action.equals("startLocationService")) {
                    startTracking();
                } else if (action.equals("stopLocationService"))
                    stopTracking();
            }
            return START_STICKY;
        }
    }

    /**
     * Registers for updates and enters the foreground only if fine or coarse location permission
     * is granted; otherwise it returns early and the service stays in the background.
     */
    private void startTracking() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this,OnlyMapScreen.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        Intent stopLocationService = new Intent(getApplicationContext(),LocationForegroundServiceBuoy.class);
        stopLocationService.setAction("stopLocationService");

        String NOTIFICATION_CHANNEL_ID = "location_notification_channel";

        // The channel is created on first use and reused afterwards; its id matches the one the
        // other location services in this package use.
        if (notificationManager != null && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Location Service", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("This channel is used by location service");
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Unlike the other location services in this package, this notification gets neither a
        // content intent nor a Stop action.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.icon);
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
        notificationBuilder.setContentText("Buoy alert running");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);

        // One high-accuracy fix every 2000 ms, never faster than that.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The callback runs on the main thread's Looper.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(locationRequest,locationCallback, Looper.getMainLooper());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // API 34 and up also take the foreground service type here.
            startForeground(347,notificationBuilder.build(),ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        }else{
            startForeground(347,notificationBuilder.build());
        }
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Stops the updates before leaving the foreground, so no later fix starts BouyService again.
     */
    private void stopTracking() {

        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);

        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LocationService", "onDestroyMethodCalled");
    }
}
