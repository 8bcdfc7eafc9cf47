/*
 * Stand-in for the Cast SDK's receiver client (see CastRemoteDisplayLocalService): its connection
 * state (zzz: 1 connected, 2 disconnected), its listeners (zzy) and the last statuses received.
 */
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

class zzbk {
    int zzz;
    final List<zzp> zzy = new ArrayList<>();
    /** The application running on the receiver, handed to zzU on (re)connection. */
    String zza;
    String runningApplication;
    boolean connectedBefore;
    boolean reconnecting;
    boolean disconnected;
    com.google.android.gms.cast.internal.zzy applicationStatus;
    com.google.android.gms.cast.internal.zza deviceStatus;

    /** Runs after the listeners were told of a connection change. */
    void zzV() {
        connectedBefore = zzz == 1;
    }

    void zzU(String application) {
        runningApplication = application;
    }

    static void access$4300(zzbk client) {
        client.reconnecting = false;
    }

    static void access$5100(zzbk client, boolean value) {
        client.disconnected = value;
    }

    static void access$5200(zzbk client, boolean value) {
        client.reconnecting = !value;
    }

    static void access$4100(zzbk client, com.google.android.gms.cast.internal.zzy status) {
        client.applicationStatus = status;
    }

    static void access$4000(zzbk client, com.google.android.gms.cast.internal.zza status) {
        client.deviceStatus = status;
    }
}
