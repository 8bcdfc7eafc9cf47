/*
 * Stand-in for the Cast SDK (see CastRemoteDisplayLocalService): the holder through which the
 * first commit's zzbc, zzbd, zzbg and zzbh runnables reach their client.
 */
package com.google.android.gms.cast;

final class zzbj {
    final zzbk zza;

    zzbj(zzbk client) {
        zza = client;
    }
}
