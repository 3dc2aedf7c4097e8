/*
 * Copies the first length elements into a new array. A length larger than the source makes
 * System.arraycopy throw IndexOutOfBoundsException.
 */
package util;

import parser.Deco;

public class MHArraysUtil {
  public static Deco[] copyOf(Deco[] target, int length) {
    Deco[] result = new Deco[length];
    System.arraycopy(target, 0, result, 0, length);
    return result;
  }

  public static int[] copyOf(int[] target, int length) {
    int[] result = new int[length];
    System.arraycopy(target, 0, result, 0, length);
    return result;
  }
}
