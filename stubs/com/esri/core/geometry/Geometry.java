// Stand-in for the ArcGIS geometry base type.
package com.esri.core.geometry;

public abstract class Geometry {
}
