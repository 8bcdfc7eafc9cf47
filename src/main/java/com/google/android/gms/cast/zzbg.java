/*
 * A Runnable that carries a zzy update from com.google.android.gms.cast.internal. When run, it
 * hands that update and the zzbj holder's session to access$4100.
 */
package com.google.android.gms.cast;

final class zzbg
    implements Runnable {
  private final zzbj zza;
  private final com.google.android.gms.cast.internal.zzy zzb;

  zzbg(zzbj holder, com.google.android.gms.cast.internal.zzy update) {
    this.zza = holder;
    this.zzb = update;
  }

  @Override
  public final void run() {
    zzbj holder = this.zza;
    com.google.android.gms.cast.internal.zzy update = this.zzb;
    zzbk.access$4100(holder.zza, update);
  }
}
