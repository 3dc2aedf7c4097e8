package rendavex.search;

/**
 * Reduces a weight vector by the primes in sosu while every element shares that factor.
 */
public class WeightUtil {

    /**
     * Only these primes are removed, so {11, 22} comes back unchanged.
     */
    private static final int[] sosu = { 2, 3, 5, 7 };

    // 全要素を共通に割り切れる小さい素数で割れるだけ割る
    public static int[] wari(int[] vect) {
        // Works on a copy so the caller's array is left unchanged.
        int[] result = new int[vect.length];
        System.arraycopy(vect, 0, result, 0, vect.length);

        // Primes are tried smallest first. i-- together with the loop's i++ keeps n until it no
        // longer divides every element.
        for (int i = 0; i < sosu.length; i++) {
            int n = sosu[i];

            if (isAllWari(result, n)) {
                for (int j = 0; j < result.length; j++) {
                    result[j] /= n;
                }
                // Retries the same prime, so repeated factors are removed; for example {12, 18}
                // becomes {2, 3}.
                i--;
            }
        }

        return result;
    }

    /**
     * True when every element divides by n and one is not 0; an empty or all-zero array would be
     * divided forever.
     */
    private static boolean isAllWari(int[] vect, int n) {
        boolean nonZero = false;
        for (int v : vect) {
            // Negative elements also pass, because Java's % keeps the sign and -4 % 2 is 0.
            if (v % n != 0) {
                return false;
            }
            // This requires one nonzero element, which ends the loop on {0, 0}.
            nonZero |= v != 0;
        }
        return nonZero;
    }
}
