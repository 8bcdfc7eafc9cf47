/*
 * A Runnable that carries an internal zza object. When run, it passes that object and the zzbj
 * holder's session to access$4000.
 */
package com.google.android.gms.cast;

final class zzbh
    implements Runnable {
  private final zzbj zza;
  private final com.google.android.gms.cast.internal.zza zzb;

  zzbh(zzbj holder, com.google.android.gms.cast.internal.zza data) {
    zza = holder;
    this.zzb = data;
  }

  @Override
  public final void run() {
    zzbj holder = zza;
    com.google.android.gms.cast.internal.zza data = this.zzb;
    zzbk.access$4000(holder.zza, data);
  }
}
