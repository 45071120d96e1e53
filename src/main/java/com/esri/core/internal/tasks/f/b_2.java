package com.esri.core.internal.tasks.f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Iterates over feature attribute maps that are held completely in memory.
 */
class b_2 implements Iterator<Object> {
  private ArrayList<Map<String, Object>> b = null;
  AtomicInteger a = new AtomicInteger(0);

  @Override
  public Object next() {
    return b();
  }

  /**
   * Constructs iterator over the given features
   * 
   * @param features
   *          features for iteration
   */
  public b_2(ArrayList<Map<String, Object>> features) {
    if (features == null)
      throw new RuntimeException("features cannot be null");
    this.b = features;
  }

  /**
   * The number of features that this enumerator iterates
   * 
   * @return number of features
   */
  public int a() {
    return b.size();
  }

  @Override
  public boolean hasNext() {
    // The index is checked against the list's current size on every call, and the list is held by
    // reference, so features appended after construction are still returned.
    return a.get() < a();
  }

  /**
   * Returns the next feature, or null if it cannot be read.
   */
  public Map<String, Object> b() {
    Map<String, Object> nextFeature = null;
    try {
      // If get throws, the cursor is not advanced, its stack trace is printed, and null is
      // returned.
      nextFeature = b.get(a.get());
      a.incrementAndGet();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return nextFeature;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
