// Stand-in for Google Play services' exception: thrown where Google Play services can be repaired.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
