// Stand-in for Play services' telemetry data, written into a call's parcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;

public interface q_2 {
   void writeToParcel(Parcel dest, int flags);
}
