// Stand-in for a Play services remote service proxy: one-way calls on the service's binder.
package gmsservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteService {
  private final IBinder binder;
  private final String descriptor;

  public RemoteService(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  /** A parcel that starts with the service's interface token. */
  public Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  public void transact(Parcel data, int code) throws RemoteException {
    try {
      binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}
