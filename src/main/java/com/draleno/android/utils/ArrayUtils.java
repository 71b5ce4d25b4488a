/*
 * Static helpers for primitive and object arrays: joining, counting and searching for a value,
 * reversing into a new array, swapping two slots, shuffling a range, null-or-empty tests, range
 * checks, and converting between primitive and wrapper arrays. Each operation is written as a set
 * of overloads, one per element type, with the same loop in each. Every shuffle calls checkRange
 * first and then swap, so a bad range throws before any element moves. No state is kept between
 * calls, since each shuffle makes its own Random; swap and shuffle change the passed array, while
 * the other array-returning methods build a new one.
 */
package com.draleno.android.utils;

import java.util.Arrays;
import java.util.Random;

/**
 * All {@code shuffle} methods take two params
 * {@code from}, {@code to}. The range of shuffle will
 * be {@code from}~{@code to - 1}. For example, if you
 * specify {@code from} = 0, {@code to} = 8, then the
 * range of shuffle will be 0~7.
 */
public class ArrayUtils {

	/**
	 * Makes two passes: the first sums the lengths so the result is allocated once, and the second
	 * copies each array right after the one before it. For example, {true} and {false, false} give
	 * totalLength 3, with copies at positions 0 and 1. With no arguments the result is an empty
	 * array, and a null array among the arguments throws NullPointerException when its length is
	 * read.
	 */
	public static boolean[] concat(final boolean[] ... booleans){
		int totalLength = 0;
		for(final boolean[] arr: booleans){
			totalLength += arr.length;
		}
		final boolean[] result = new boolean[totalLength];
		int fromPos = 0;
		for(final boolean[] arr: booleans){
			// fromPos is where the current array starts in result. It moves forward by each
			// length, so the pieces appear in argument order with no gaps.
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * @return the number of object in the array
	 */
	public static int count(final boolean[] booleans, boolean item){
		// Scans the whole array without stopping early, so the result runs from 0 to the length. A
		// null array throws NullPointerException, while contains returns false for null.
		int count = 0;
		for(int i = 0; i < booleans.length; i ++){
			if(booleans[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @return the index of object found, otherwise -1
	 */
	public static int indexOf(final boolean[] booleans, boolean item){
		// Returns at the first match from the front, so with duplicates the smallest index wins.
		// For {false, true, true} and true, the result is 1.
		for(int i = 0; i < booleans.length; i ++){
			if(booleans[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of object found, otherwise -1
	 */
	public static int lastIndexOf(final boolean[] booleans, boolean item){
		// Walks from the last index down to 0, so the largest matching index is found first. For
		// {false, true, true} and true, the result is 2. An empty array starts at -1, skips the
		// loop and returns -1.
		for(int i = booleans.length - 1; i > -1; i --){
			if(booleans[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static int count(final byte[] bytes, byte item){
		// Both sides are byte, so the comparison is between the same signed values and needs no
		// masking.
		int count = 0;
		for(int i = 0; i < bytes.length; i ++){
			if(bytes[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final byte[] bytes, byte item){
		for(int i = 0; i < bytes.length; i ++){
			if(bytes[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final byte[] bytes, byte item){
		for(int i = bytes.length - 1; i > -1; i --){
			if(bytes[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static int count(final char[] charArray, char item){
		int count = 0;
		for(int i = 0; i < charArray.length; i ++){
			if(charArray[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final char[] charArray, char item){
		for(int i = 0; i < charArray.length; i ++){
			if(charArray[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final char[] charArray, char item){
		for(int i = charArray.length - 1; i > -1; i --){
			if(charArray[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the same two-pass layout as the boolean concat. For example, lengths 2, 0 and 3 give a
	 * result of length 5, and the empty array adds nothing.
	 */
	public static byte[] concat(final byte[] ... bytes){
		int totalLength = 0;
		for(final byte[] arr: bytes){
			totalLength += arr.length;
		}
		final byte[] result = new byte[totalLength];
		int fromPos = 0;
		for(final byte[] arr: bytes){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static int count(final double[] doubles, double item){
		// Uses ==, so a NaN element is never counted, even when item is NaN, and 0.0 and -0.0
		// count as equal.
		int count = 0;
		for(int i = 0; i < doubles.length; i ++){
			if(doubles[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final double[] doubles, double item){
		// With == a NaN item always gives -1, and searching for 0.0 can return the index of a -0.0
		// element.
		for(int i = 0; i < doubles.length; i ++){
			if(doubles[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final double[] doubles, double item){
		// The same == rules as indexOf hold here: a NaN is never found, and the two signed zeros
		// match each other.
		for(int i = doubles.length - 1; i > -1; i --){
			if(doubles[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static int count(final float[] floats, float item){
		// The float overloads follow the double rules: NaN never equals itself under ==, and
		// signed zeros are equal.
		int count = 0;
		for(int i = 0; i < floats.length; i ++){
			if(floats[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final float[] floats, float item){
		for(int i = 0; i < floats.length; i ++){
			if(floats[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final float[] floats, float item){
		for(int i = floats.length - 1; i > -1; i --){
			if(floats[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static int count(final int[] ints, int item){
		int count = 0;
		for(int i = 0; i < ints.length; i ++){
			if(ints[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final int[] ints, int item){
		for(int i = 0; i < ints.length; i ++){
			if(ints[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final int[] ints, int item){
		for(int i = ints.length - 1; i > -1; i --){
			if(ints[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * When one array is passed, the result is a new array with the same contents, not the argument
	 * itself.
	 */
	public static char[] concat(final char[] ... charArrays){
		int totalLength = 0;
		for(final char[] arr: charArrays){
			totalLength += arr.length;
		}
		final char[] result = new char[totalLength];
		int fromPos = 0;
		for(final char[] arr: charArrays){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * Counts every exact match over the full length, the same way as the other count overloads.
	 */
	public static int count(final long[] longs, long item){
		int count = 0;
		for(int i = 0; i < longs.length; i ++){
			if(longs[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final long[] longs, long item){
		for(int i = 0; i < longs.length; i ++){
			if(longs[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final long[] longs, long item){
		for(int i = longs.length - 1; i > -1; i --){
			if(longs[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #count(boolean[], boolean)}
	 */
	public static <T> int count(final T[] ts, T item){
		// Matches through ts[i].equals(item), so equality follows the element type's equals
		// method. A null element throws NullPointerException. By the equals contract, a null item
		// matches no non-null element.
		int count = 0;
		for(int i = 0; i < ts.length; i ++){
			if(ts[i].equals(item)){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static <T> int indexOf(final T[] ts, T item){
		// The receiver of equals is the array element, not item, so it is the element's class that
		// decides a match.
		for(int i = 0; i < ts.length; i ++){
			if(ts[i].equals(item)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static <T> int lastIndexOf(final T[] ts, T item){
		// Calls equals on elements from the end down to the front. A null element reached before a
		// match throws NullPointerException.
		for(int i = ts.length - 1; i > -1; i --){
			if(ts[i].equals(item)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * The short overload counts exact matches, with no early stop and no null check.
	 */
	public static int count(final short[] shorts, short item){
		int count = 0;
		for(int i = 0; i < shorts.length; i ++){
			if(shorts[i] == item){
				++ count;
			}
		}
		return count;
	}

	/**
	 * @see {@link #indexOf(boolean[], boolean)}
	 */
	public static int indexOf(final short[] shorts, short item){
		for(int i = 0; i < shorts.length; i ++){
			if(shorts[i] == item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see {@link #lastIndexOf(boolean[], boolean)}
	 */
	public static int lastIndexOf(final short[] shorts, short item){
		for(int i = shorts.length - 1; i > -1; i --){
			if(shorts[i] == item){
				return i;
			}
		}
		return -1;
	}

	public static double[] concat(final double[] ... doubles){
		int totalLength = 0;
		for(final double[] arr: doubles){
			totalLength += arr.length;
		}
		final double[] result = new double[totalLength];
		int fromPos = 0;
		for(final double[] arr: doubles){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * Builds a new array rather than reversing in place, so the input is left unchanged. result[i]
	 * takes the element at length - 1 - i, so {a, b, c} becomes {c, b, a}. A null array throws
	 * NullPointerException.
	 */
	public static boolean[] reverse(final boolean[] booleans){
		final boolean[] result = new boolean[booleans.length];
		for(int i = 0; i < booleans.length; i ++){
			result[i] = booleans[booleans.length - 1 - i];
		}
		return result;
	}

	/**
	 * Here from and to are two single indices, not a range. If they are equal, nothing changes. An
	 * index outside 0..length - 1 throws ArrayIndexOutOfBoundsException before anything is stored,
	 * because each slot is read before it is written.
	 */
	public static void swap(final boolean[] booleans, int from, int to){
		final boolean tmp = booleans[from];
		booleans[from] = booleans[to];
		booleans[to] = tmp;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static byte[] reverse(final byte[] bytes){
		final byte[] result = new byte[bytes.length];
		for(int i = 0; i < bytes.length; i ++){
			result[i] = bytes[bytes.length - 1 - i];
		}
		return result;
	}

	/**
	 * The shuffle(byte[], int, int) method calls this for each position, passing the current index
	 * and a randomly drawn one.
	 */
	public static void swap(final byte[] bytes, int from, int to){
		final byte tmp = bytes[from];
		bytes[from] = bytes[to];
		bytes[to] = tmp;
	}

	/**
	 * @see {@link #concat(boolean[][])}
	 */
	public static float[] concat(final float[] ... floats){
		int totalLength = 0;
		for(final float[] arr: floats){
			totalLength += arr.length;
		}
		final float[] result = new float[totalLength];
		int fromPos = 0;
		for(final float[] arr: floats){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static char[] reverse(final char[] chars){
		final char[] result = new char[chars.length];
		for(int i = 0; i < chars.length; i ++){
			result[i] = chars[chars.length - 1 - i];
		}
		return result;
	}

	/**
	 * The temporary holds the value at from while that slot is overwritten, so neither value is
	 * lost.
	 */
	public static void swap(final char[] chars, int from, int to){
		final char tmp = chars[from];
		chars[from] = chars[to];
		chars[to] = tmp;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static double[] reverse(final double[] doubles){
		final double[] result = new double[doubles.length];
		for(int i = 0; i < doubles.length; i ++){
			result[i] = doubles[doubles.length - 1 - i];
		}
		return result;
	}

	public static void swap(final double[] doubles, int from, int to){
		final double tmp = doubles[from];
		doubles[from] = doubles[to];
		doubles[to] = tmp;
	}

	/**
	 * @see {@link #concat(boolean[][])}
	 */
	public static int[] concat(final int[] ... ints){
		int totalLength = 0;
		for(final int[] arr: ints){
			totalLength += arr.length;
		}
		final int[] result = new int[totalLength];
		int fromPos = 0;
		for(final int[] arr: ints){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static float[] reverse(final float[] floats){
		final float[] result = new float[floats.length];
		for(int i = 0; i < floats.length; i ++){
			result[i] = floats[floats.length - 1 - i];
		}
		return result;
	}

	public static void swap(final float[] floats, int from, int to){
		final float tmp = floats[from];
		floats[from] = floats[to];
		floats[to] = tmp;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static int[] reverse(final int[] ints){
		final int[] result = new int[ints.length];
		for(int i = 0; i < ints.length; i ++){
			result[i] = ints[ints.length - 1 - i];
		}
		return result;
	}

	/**
	 * Changes the caller's array directly and returns nothing.
	 */
	public static void swap(final int[] ints, int from, int to){
		final int tmp = ints[from];
		ints[from] = ints[to];
		ints[to] = tmp;
	}

	/**
	 * @see {@link #concat(boolean[][])}
	 */
	public static long[] concat(final long[] ... longs){
		int totalLength = 0;
		for(final long[] arr: longs){
			totalLength += arr.length;
		}
		final long[] result = new long[totalLength];
		int fromPos = 0;
		for(final long[] arr: longs){
			System.arraycopy(arr, 0, result, fromPos, arr.length);
			fromPos += arr.length;
		}
		return result;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static long[] reverse(final long[] longs){
		final long[] result = new long[longs.length];
		for(int i = 0; i < longs.length; i ++){
			result[i] = longs[longs.length - 1 - i];
		}
		return result;
	}

	public static void swap(final long[] longs, int from, int to){
		final long tmp = longs[from];
		longs[from] = longs[to];
		longs[to] = tmp;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static <T> T[] reverse(final T[] ts){
		// The copy keeps the runtime element type of ts, so the result is a real T[].
		final T[] result = Arrays.copyOf(ts, ts.length);
		for(int i = 0; i < ts.length; i ++){
			result[i] = ts[ts.length - 1 - i];
		}
		return result;
	}

	/**
	 * Moves only references between slots. The objects are not touched, and null elements are
	 * swapped like any other value.
	 */
	public static <T> void swap(final T[] t, int from, int to){
		final T tmp = t[from];
		t[from] = t[to];
		t[to] = tmp;
	}

	/**
	 * Treats null and zero length the same, so one call covers both cases. The isEmpty overloads
	 * that follow all apply the same test.
	 */
	public static boolean isEmpty(final boolean[] reference){
		return reference == null || reference.length == 0;
	}

	/**
	 * @see {@link #reverse(boolean[])}
	 */
	public static short[] reverse(final short[] shorts){
		final short[] result = new short[shorts.length];
		for(int i = 0; i < shorts.length; i ++){
			result[i] = shorts[shorts.length - 1 - i];
		}
		return result;
	}

	public static void swap(final short[] shorts, int from, int to){
		final short tmp = shorts[from];
		shorts[from] = shorts[to];
		shorts[to] = tmp;
	}

	public static boolean isEmpty(final byte[] reference){
		return reference == null || reference.length == 0;
	}

	public static boolean isEmpty(final char[] reference){
		return reference == null || reference.length == 0;
	}

	public static boolean isEmpty(final short[] reference){
		return reference == null || reference.length == 0;
	}

	/**
	 * Shuffles in place only the indices from to to - 1. checkRange rejects a null array or a
	 * range outside the array before any change. Each call makes a new Random seeded from
	 * System.nanoTime, so the caller has no seed to pass in to repeat an order.
	 */
	public static void shuffle(final boolean[] booleans, final int from, final int to){
		checkRange(booleans, from, to);
		final Random random = new Random(System.nanoTime());
		// Each position i swaps with an index drawn from i..to - 1 (Fisher-Yates), so every order is
		// equally likely and elements outside from..to - 1 are never moved. For example, from = 2
		// and to = 5 gives smallRandom = 3: position 2 draws from 2, 3 or 4, then 3 from 3 or 4.
		final int smallRandom = to - from;
		// The bound smallRandom - (i - from) is to - i, at least 1 in the loop; an empty range
		// swaps nothing.
		for(int i = from; i < to; i ++){
			swap(booleans, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * Boxes each element with Boolean.valueOf. Null input gives null rather than an empty array,
	 * and an empty input gives an empty Boolean array of length 0.
	 */
	public static Boolean[] toObject(final boolean[] booleans){
		if(booleans == null){
			return null;
		}
		final Boolean[] result = new Boolean[booleans.length];
		for(int i = 0; i < booleans.length; i ++){
			result[i] = Boolean.valueOf(booleans[i]);
		}
		return result;
	}

	public static boolean isEmpty(final int[] reference){
		return reference == null || reference.length == 0;
	}

	public static boolean isEmpty(final long[] reference){
		return reference == null || reference.length == 0;
	}

	public static boolean isEmpty(final float[] reference){
		return reference == null || reference.length == 0;
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Byte[] toObject(final byte[] bytes){
		// As with the boolean version, null is passed through as null, so callers must check the
		// result before reading its length.
		if(bytes == null){
			return null;
		}
		final Byte[] result = new Byte[bytes.length];
		for(int i = 0; i < bytes.length; i ++){
			result[i] = Byte.valueOf(bytes[i]);
		}
		return result;
	}

	public static boolean isEmpty(final double[] reference){
		return reference == null || reference.length == 0;
	}

	/**
	 * Follows the same steps as the boolean shuffle: check the range, then swap each i with a
	 * random index in i..to - 1. For from = 0 and to = 1, the only draw is nextInt(1) = 0, so the
	 * single element swaps with itself.
	 */
	public static void shuffle(final byte[] bytes, final int from, final int to){
		checkRange(bytes, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(bytes, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	public static <T> boolean isEmpty(final T[] reference){
		return reference == null || reference.length == 0;
	}

	/**
	 * Unlike indexOf, a null array returns false instead of throwing. An empty array also returns
	 * false.
	 */
	public static boolean contains(final boolean[] booleans, boolean target){
		if(booleans == null){
			return false;
		}
		for(int i = 0; i < booleans.length; i ++){
			if(booleans[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Character[] toObject(final char[] chars){
		// Each char is boxed with Character.valueOf, and the result has the same length as the
		// input.
		if(chars == null){
			return null;
		}
		final Character[] result = new Character[chars.length];
		for(int i = 0; i < chars.length; i ++){
			result[i] = Character.valueOf(chars[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final byte[] bytes, byte target){
		if(bytes == null){
			return false;
		}
		for(int i = 0; i < bytes.length; i ++){
			if(bytes[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * checkRange accepts from equal to to. In that case the loop does not run and the array is
	 * left as it was.
	 */
	public static void shuffle(final char[] chars, final int from, final int to){
		checkRange(chars, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(chars, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Double[] toObject(final double[] doubles){
		if(doubles == null){
			return null;
		}
		final Double[] result = new Double[doubles.length];
		for(int i = 0; i < doubles.length; i ++){
			result[i] = Double.valueOf(doubles[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final char[] chars, char target){
		if(chars == null){
			return false;
		}
		for(int i = 0; i < chars.length; i ++){
			if(chars[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final double[] doubles, double target){
		// Compares with ==, so a NaN target is never found and 0.0 finds -0.0.
		if(doubles == null){
			return false;
		}
		for(int i = 0; i < doubles.length; i ++){
			if(doubles[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * to may equal the array length, so from = 0 and to = doubles.length shuffles the whole array.
	 */
	public static void shuffle(final double[] doubles, final int from, final int to){
		checkRange(doubles, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(doubles, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Float[] toObject(final float[] floats){
		if(floats == null){
			return null;
		}
		final Float[] result = new Float[floats.length];
		for(int i = 0; i < floats.length; i ++){
			result[i] = Float.valueOf(floats[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final float[] floats, float target){
		// The float comparison uses ==, with the same NaN and signed-zero rules as the double
		// version.
		if(floats == null){
			return false;
		}
		for(int i = 0; i < floats.length; i ++){
			if(floats[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Integer[] toObject(final int[] ints){
		if(ints == null){
			return null;
		}
		final Integer[] result = new Integer[ints.length];
		for(int i = 0; i < ints.length; i ++){
			result[i] = Integer.valueOf(ints[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final int[] ints, int target){
		if(ints == null){
			return false;
		}
		for(int i = 0; i < ints.length; i ++){
			if(ints[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * The Random is local to this call, and nothing about it survives after the method returns.
	 */
	public static void shuffle(final float[] floats, final int from, final int to){
		checkRange(floats, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(floats, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final long[] longs, long target){
		if(longs == null){
			return false;
		}
		for(int i = 0; i < longs.length; i ++){
			if(longs[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Long[] toObject(final long[] longs){
		if(longs == null){
			return null;
		}
		final Long[] result = new Long[longs.length];
		for(int i = 0; i < longs.length; i ++){
			result[i] = Long.valueOf(longs[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static <T> boolean contains(final T[] ts, T target){
		// A null array returns false, but a null element throws NullPointerException because
		// equals is called on the element.
		if(ts == null){
			return false;
		}
		for(int i = 0; i < ts.length; i ++){
			if(ts[i].equals(target)){
				return true;
			}
		}
		return false;
	}

	/**
	 * For from = 1 and to = 4, the bound smallRandom - (i - from) is 3, 2 and then 1 as i runs
	 * over 1, 2 and 3.
	 */
	public static void shuffle(final int[] ints, final int from, final int to){
		checkRange(ints, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(ints, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * @see {@link #toObject(boolean[])}
	 */
	public static Short[] toObject(final short[] shorts){
		if(shorts == null){
			return null;
		}
		final Short[] result = new Short[shorts.length];
		for(int i = 0; i < shorts.length; i ++){
			result[i] = Short.valueOf(shorts[i]);
		}
		return result;
	}

	/**
	 * @see {@link #contains(boolean[], boolean)}
	 */
	public static boolean contains(final short[] shorts, short target){
		if(shorts == null){
			return false;
		}
		for(int i = 0; i < shorts.length; i ++){
			if(shorts[i] == target){
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes only for a non-null array with 0 <= from <= to <= length. For length 8, (0, 8) and
	 * (3, 3) pass, while (-1, 2), (5, 4) and (0, 9) throw RuntimeException. The null test comes
	 * first, so length is never read on a null array.
	 */
	public static void checkRange(final boolean[] booleans, final int from, final int to){
		if(booleans == null || from > to || from < 0 || to > booleans.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	/**
	 * A failed range check stops the method before the Random is made or any swap is done.
	 */
	public static void shuffle(final long[] longs, final int from, final int to){
		checkRange(longs, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(longs, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	/**
	 * Uses the same bounds as the boolean check: to is exclusive, so to may equal bytes.length but
	 * not go past it.
	 */
	public static void checkRange(final byte[] bytes, final int from, final int to){
		if(bytes == null || from > to || from < 0 || to > bytes.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	public static void checkRange(final char[] chars, final int from, final int to){
		if(chars == null || from > to || from < 0 || to > chars.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	/**
	 * Reorders references in the range from to to - 1. Because swap never calls methods on the
	 * elements, null elements are allowed.
	 */
	public static <T> void shuffle(final T[] ts, final int from, final int to){
		checkRange(ts, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(ts, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	public static void checkRange(final double[] doubles, final int from, final int to){
		if(doubles == null || from > to || from < 0 || to > doubles.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	public static void checkRange(final float[] floats, final int from, final int to){
		if(floats == null || from > to || from < 0 || to > floats.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	/**
	 * Each position from from up to to - 1 is visited once, in order, and the positions before it
	 * stay fixed from then on.
	 */
	public static void shuffle(final short[] shorts, final int from, final int to){
		checkRange(shorts, from, to);
		final Random random = new Random(System.nanoTime());
		final int smallRandom = to - from;
		for(int i = from; i < to; i ++){
			swap(shorts, i, random.nextInt(smallRandom - (i - from)) + i);
		}
	}

	public static void checkRange(final int[] ints, final int from, final int to){
		if(ints == null || from > to || from < 0 || to > ints.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	public static void checkRange(final long[] longs, final int from, final int to){
		if(longs == null || from > to || from < 0 || to > longs.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	/**
	 * Only the array's length is read here, so the element type and the elements themselves play
	 * no part in the check.
	 */
	public static <T> void checkRange(final T[] ts, final int from, final int to){
		if(ts == null || from > to || from < 0 || to > ts.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	public static void checkRange(final short[] shorts, final int from, final int to){
		if(shorts == null || from > to || from < 0 || to > shorts.length){
			throw new RuntimeException("Params check failed.");
		}
	}

	/**
	 * Unboxes each element in order. A null array returns null, and a null element throws
	 * NullPointerException from booleanValue, which stops the conversion at that index.
	 */
	public static boolean[] toPrimitive(final Boolean[] Booleans){
		if(Booleans == null){
			return null;
		}
		final boolean[] result = new boolean[Booleans.length];
		for(int i = 0; i < Booleans.length; i ++){
			result[i] = Booleans[i].booleanValue();
		}
		return result;
	}

	/**
	 * The result has the same length as the input. Any null slot throws instead of becoming zero.
	 */
	public static byte[] toPrimitive(final Byte[] Bytes){
		if(Bytes == null){
			return null;
		}
		final byte[] result = new byte[Bytes.length];
		for(int i = 0; i < Bytes.length; i ++){
			result[i] = Bytes[i].byteValue();
		}
		return result;
	}

	/**
	 * Unboxes with charValue. A null Character anywhere throws NullPointerException.
	 */
	public static char[] toPrimitive(final Character[] Characters){
		if(Characters == null){
			return null;
		}
		final char[] result = new char[Characters.length];
		for(int i = 0; i < Characters.length; i ++){
			result[i] = Characters[i].charValue();
		}
		return result;
	}

	/**
	 * doubleValue keeps NaN and signed zeros exactly as they were boxed.
	 */
	public static double[] toPrimitive(final Double[] Doubles){
		if(Doubles == null){
			return null;
		}
		final double[] result = new double[Doubles.length];
		for(int i = 0; i < Doubles.length; i ++){
			result[i] = Doubles[i].doubleValue();
		}
		return result;
	}

	public static float[] toPrimitive(final Float[] Floats){
		if(Floats == null){
			return null;
		}
		final float[] result = new float[Floats.length];
		for(int i = 0; i < Floats.length; i ++){
			result[i] = Floats[i].floatValue();
		}
		return result;
	}

	/**
	 * This is the reverse of toObject(int[]): for any non-null int array, toPrimitive(toObject(a))
	 * gives equal contents in a new array.
	 */
	public static int[] toPrimitive(final Integer[] Integers){
		if(Integers == null){
			return null;
		}
		final int[] result = new int[Integers.length];
		for(int i = 0; i < Integers.length; i ++){
			result[i] = Integers[i].intValue();
		}
		return result;
	}

	public static long[] toPrimitive(final Long[] Longs){
		if(Longs == null){
			return null;
		}
		final long[] result = new long[Longs.length];
		for(int i = 0; i < Longs.length; i ++){
			result[i] = Longs[i].longValue();
		}
		return result;
	}

	/**
	 * Same pattern as the other toPrimitive overloads: null gives null, an empty array gives an
	 * empty array, and a null element throws.
	 */
	public static short[] toPrimitive(final Short[] Shorts){
		if(Shorts == null){
			return null;
		}
		final short[] result = new short[Shorts.length];
		for(int i = 0; i < Shorts.length; i ++){
			result[i] = Shorts[i].shortValue();
		}
		return result;
	}
}
