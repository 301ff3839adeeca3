// Stand-in for the Play services module install service proxy.
package gmsservice;

import android.os.IBinder;

public final class ModuleService extends RemoteService {
  public ModuleService(IBinder binder, String descriptor) {
    super(binder, descriptor);
  }
}
