/*
 * A Runnable that captures a CastRemoteDisplayLocalService and its NotificationSettings, so that
 * access$3900 can later be called with both on whatever thread runs it.
 */
package com.google.android.gms.cast;

final class zzad
    implements Runnable {
  final CastRemoteDisplayLocalService zzb;
  final CastRemoteDisplayLocalService.NotificationSettings zza;

  zzad(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings settings) {
    zzb = service;
    zza = settings;
  }

  @Override
  public final void run() {
    CastRemoteDisplayLocalService.access$3900(zzb, zza);
  }
}
