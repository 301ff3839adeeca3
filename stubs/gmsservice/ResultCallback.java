// Stand-in for a Play services result callback: the remote side answers with a status code
// (0 = success) and a value, and the task source completes with it.
package gmsservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import gmstasks.TaskSource;

public final class ResultCallback extends Binder {
  private final TaskSource source;
  private final int kind;

  /** Kind 0 answers whether a feature is available, kind 1 a module request's response code. */
  public ResultCallback(TaskSource source, int kind) {
    this.source = source;
    this.kind = kind;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code != FIRST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    int status = data.readInt();
    if (status != 0) {
      source.trySetException(new IllegalStateException("Remote call failed with status " + status));
    } else {
      int value = data.readInt();
      source.trySetResult(kind == 0 ? (Object) (value != 0) : (Object) value);
    }
    return true;
  }
}
