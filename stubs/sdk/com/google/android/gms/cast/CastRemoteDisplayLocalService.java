/*
 * Stand-in for the Cast SDK's remote-display service (Cast receivers and Google Play services are
 * not here): only the members that the first commit's zzaa, zzad and zzag runnables use. The
 * service records whether it was started, its notification settings and its display, and logs.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public abstract class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    public static class NotificationSettings {
    }

    /** Whether onStartCommand has run. */
    boolean zzr;
    /** The callbacks, held weakly so the service does not keep its caller alive. */
    WeakReference<Callbacks> zzf = new WeakReference<>(null);
    NotificationSettings notificationSettings;
    Display display;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        zzr = true;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void zzx(String message) {
        Log.d(TAG, message);
    }

    static void access$3600(CastRemoteDisplayLocalService service, String message) {
        Log.e(TAG, message);
    }

    static void access$3900(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.notificationSettings = settings;
    }

    static void access$5400(CastRemoteDisplayLocalService service, Display display) {
        service.display = display;
    }
}
