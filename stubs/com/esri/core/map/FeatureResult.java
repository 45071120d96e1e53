// Stand-in for the ArcGIS feature result: the features of a query (one attribute map each), its fields and the transfer-limit flag.
package com.esri.core.map;

import java.util.List;

public abstract class FeatureResult implements Iterable<Object> {

    public abstract List<Field> getFields();

    public abstract boolean isExceededTransferLimit();
}
