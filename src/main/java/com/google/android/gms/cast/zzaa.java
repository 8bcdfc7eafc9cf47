/*
 * A Runnable that holds a CastRemoteDisplayLocalService. When run, it logs whether zzr is set; if
 * zzr is still false, it logs again and calls stopSelf on the service.
 */
package com.google.android.gms.cast;

// Stops the service after a delay if it was never started.
final class zzaa
    implements Runnable {
  final CastRemoteDisplayLocalService zza;

  zzaa(CastRemoteDisplayLocalService service) {
    zza = service;
  }

  @Override
  public final void run() {
    CastRemoteDisplayLocalService service = this.zza;
    boolean started = service.zzr;
    // The 59 only presizes the StringBuilder, and started is the value of zzr read once.
    service.zzx(new StringBuilder(59)
        .append("onCreate after delay. The local service been started: ")
        .append(started)
        .toString());
    if (!this.zza.zzr) {
      CastRemoteDisplayLocalService.access$3600(this.zza,
          "The local service has not been been started, stopping it");
      this.zza.stopSelf();
    }
  }
}
