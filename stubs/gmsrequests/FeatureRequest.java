// Stand-in for a Play services feature request: the feature names, sent in a parcel.
package gmsrequests;

import android.os.Parcel;
import android.os.Parcelable;

public final class FeatureRequest implements Parcelable {
  public final String[] features;

  public FeatureRequest(String... features) {
    this.features = features;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringArray(features);
  }
}
