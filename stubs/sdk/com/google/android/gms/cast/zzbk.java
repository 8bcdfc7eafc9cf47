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
    /** The id of the application running on the receiver. */
    String zza;
    String connectedApplication;
    boolean reconnecting;
    boolean disconnected;
    com.google.android.gms.cast.internal.zzy applicationStatus;
    com.google.android.gms.cast.internal.zza deviceStatus;

    /** Runs once the listeners were told of a connection change. */
    void zzV() {
        reconnecting = false;
    }

    /** Records the application that the (re)connected session runs. */
    void zzU(String application) {
        connectedApplication = application;
    }

    static void access$4300(zzbk client) {
        client.disconnected = false;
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
