/*
 * A completion listener for stopping the remote display. It logs the outcome and reports a failed
 * task to the registered callbacks as Status 2202. In both cases it then calls access$5400 with
 * null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzag
    implements OnCompleteListener<Void> {
  final CastRemoteDisplayLocalService zza;

  zzag(CastRemoteDisplayLocalService service) {
    zza = service;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    if (!task.isSuccessful()) {
      zza.zzx("Unable to stop the remote display, result unsuccessful");
      CastRemoteDisplayLocalService.Callbacks callbacks =
          (CastRemoteDisplayLocalService.Callbacks) zza.zzf.get();
      // If zzf yields no callbacks, the failure is only logged.
      if (callbacks != null) {
        callbacks.onRemoteDisplaySessionError(new Status(2202));
      }
    } else {
      zza.zzx("remote display stopped");
    }
    CastRemoteDisplayLocalService.access$5400(zza, null);
  }
}
