/*
 * Stand-in for the Cast SDK's connection listener (see CastRemoteDisplayLocalService): told that
 * the client connected (zzd), disconnected (zza) or was suspended (zzb).
 */
package com.google.android.gms.cast;

interface zzp {
    void zza();

    void zzb(int reason);

    void zzd(int status);
}
