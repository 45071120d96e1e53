package com.esri.core.internal.tasks.f;

import com.esri.core.map.FeatureResult;
import com.esri.core.map.Field;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A feature result held completely in memory: the attribute maps of its features, its fields and
 * whether the service left features out.
 */
class a_2 extends FeatureResult {
  private final ArrayList<Map<String, Object>> a;
  private final List<Field> b;
  private final boolean c;

  a_2(ArrayList<Map<String, Object>> features, List<Field> fields,
      boolean exceededTransferLimit) {
    this.a = features;
    this.b = fields;
    this.c = exceededTransferLimit;
  }

  @Override
  public Iterator<Object> iterator() {
    return new b_2(a);
  }

  @Override
  public List<Field> getFields() {
    return b;
  }

  @Override
  public boolean isExceededTransferLimit() {
    return c;
  }
}
