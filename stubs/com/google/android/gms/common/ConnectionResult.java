// Stand-in for Play services' ConnectionResult: what a failed GoogleApiClient connection reports (see README).
package com.google.android.gms.common;

public class ConnectionResult {
}
