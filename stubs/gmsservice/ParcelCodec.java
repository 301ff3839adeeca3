// Stand-in for Play services parcel writing: a presence flag, then the value.
package gmsservice;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodec {
  private ParcelCodec() {}

  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }
}
