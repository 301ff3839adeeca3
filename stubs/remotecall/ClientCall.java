// Stand-in for a Play services remote call: writes the request to the client's service.
package remotecall;

import android.os.RemoteException;

public interface ClientCall {
  void writeBinderToParcel(Object client, Object source) throws RemoteException;
}
