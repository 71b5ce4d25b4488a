/*
 * Snappy codec that delegates to the iq80 library; decompress reads the whole array from offset
 * zero.
 */
package app.compress;

import org.iq80.snappy.Snappy;

public class SnappyCompressor extends Compressor{

	@Override
	byte[] compress(byte[] data) {
		return Snappy.compress(data);
	}

	@Override
	byte[] decompress(byte[] data) {
		return Snappy.uncompress(data, 0, data.length);
	}

}
