/*
 * Checks the small string, collection, array and bundle helpers by their results on fixed inputs.
 * The bundle checks read the resource bundle that goes with CommandTest, whose greeting message
 * takes two arguments.
 */
package com.braneria.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braneria.common.swing.CommandTest;
import com.braneria.common.text.FormatBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TextHelpersTest {
  @Test
  public void stringHelpers() {
    assertEquals("a, b, c", StringUtil.join(", ", Arrays.asList("a", "b", "c")));
    // split trims each piece and drops empty ones, so the spaces and trailing commas leave just a
    // and b.
    assertArrayEquals(new String[] {"a", "b"}, StringUtil.split(",", " a, b,,"));
    assertEquals("Alpha", StringUtil.capitalize("alpha"));
    assertEquals("X", StringUtil.capitalize("x"));
    for (String s : new String[] {"1", "-1.5", ".5"}) assertTrue(s, StringUtil.isDecimal(s));
    // The cases show the accepted form: an optional leading minus, digits, and at most one point
    // that must be followed by digits; a plus sign, an exponent, a trailing point, empty text and
    // null all fail.
    for (String s : new String[] {"1.", "+1", "1e3", "", "1.5x", null}) assertFalse(s, StringUtil.isDecimal(s));
  }

  @Test
  public void collectionAndArrayHelpers() {
    List<String> l = new ArrayList<>();
    // addAll keeps the null and the repeated a, so count finds two a's, while a count of null is
    // expected to be zero even though the list holds a null.
    CollectionsUtil.addAll(l, "a", null, "b", "a");
    assertEquals(2, CollectionsUtil.count("a", l));
    assertEquals(0, CollectionsUtil.count(null, l));
    assertEquals(l, CollectionsUtil.list(l));

    Map<String, String> m = new LinkedHashMap<>();
    m.put("in1", "out1");
    m.put("in2", "out2");
    // tuples turns each entry into a key-value pair in the map's iteration order, which for a
    // LinkedHashMap is insertion order.
    assertArrayEquals(new Object[][] {{"in1", "out1"}, {"in2", "out2"}}, CollectionsUtil.tuples(m));

    Integer[] one = ArrayUtil.singleton(7);
    assertArrayEquals(new Integer[] {7}, one);
    String[] src = {"x", "y"};
    String[] copy = new ArrayUtil().copy(src);
    // Changing the source after copying shows that copy made a separate array.
    src[0] = "z";
    assertArrayEquals(new String[] {"x", "y"}, copy);
  }

  @Test
  public void bundlesFormatTheirMessages() {
    assertEquals("Hello Ann, it's late", BundleUtil.format(BundleUtil.getBundle(CommandTest.class), "greeting", "Ann", "late"));
    FormatBundle b = FormatBundle.getBundle(CommandTest.class);
    assertEquals("Hello Bo, it's 3", b.getString("greeting", "Bo", 3));
    // Without arguments getString returns the raw pattern with its quote still doubled; with
    // arguments the formatting turns the doubled quote into one.
    assertEquals("Hello {0}, it''s {1}", b.getString("greeting"));
    // A bundle can also be named by its base name; this one holds the texts the Command tests use.
    assertEquals("Save", FormatBundle.getBundle(CommandTest.class.getName() + "_bundle").getString("save.name"));
  }
}
