// Stand-in for the Play services feature install service proxy.
package gmsservice;

import android.os.IBinder;

public final class FeatureService extends RemoteService {
  public FeatureService(IBinder binder, String descriptor) {
    super(binder, descriptor);
  }
}
