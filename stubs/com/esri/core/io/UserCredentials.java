// Stand-in for the ArcGIS user credentials: the tasks hand them on; no member of them is called.
package com.esri.core.io;

public class UserCredentials {
}
