/*
 * Counting, copying and flattening helpers for collections, iterators and maps; the Iterable
 * overloads hand their iterator to the Iterator versions.
 */
package com.braneria.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class CollectionsUtil {
  public static <T> int count(T test, Iterable<T> collection) {
    return count(test, collection.iterator());
  }

  public static <T> int count(T test, Iterator<T> i) {
    int n = 0;
    while (i.hasNext()) {
      T e = i.next();
      // Null elements are skipped before equals is called, so count(null, ...) is always 0.
      if (e != null && e.equals(test)) n++;
    }
    return n;
  }

  public static <T> void addAll(Collection<T> collection, T...args) {
    for (T e : args) collection.add(e);
  }
  public static <T> ArrayList<T> list(Iterator<T> i) {
    ArrayList<T> ret = new ArrayList<>();
    while (i.hasNext()) ret.add(i.next());
    return ret;
  }

  public static <T> ArrayList<T> list(Iterable<T> i) {
    return list(i.iterator());
  }

  /**
   * Each entry becomes a [key, value] row, in the map's own iteration order.
   */
  public static <T> Object[][] tuples(Map<T,T> m) {
    int len = m.size();
    Object[][] ret = new Object[len][2];
    int i = 0;
    for (Map.Entry<T,T> ent : m.entrySet()) {
      ret[i][0] = ent.getKey();
      ret[i][1] = ent.getValue();
      i++;
    }
    return ret;
  }
}
