// Stand-in for a Play services module request: the module names, sent in a parcel.
package gmsrequests;

import android.os.Parcel;
import android.os.Parcelable;

public final class ModuleRequest implements Parcelable {
  public final String[] modules;

  public ModuleRequest(String... modules) {
    this.modules = modules;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringArray(modules);
  }
}
