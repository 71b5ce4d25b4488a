/*
 * Picks a decompressor from an integer policy code, or returns the input untouched when the code
 * does not select one; GzipCompressor and SnappyCompressor supply the two codecs behind the
 * abstract methods.
 */
package app.compress;

import app.util.Logger;

public abstract class Compressor {
	private static final int GZIP_POLICY = 1;
	private static final int SNAPPY_POLICY = 2;
	private static final int DEFAULT_POLICY = GZIP_POLICY;
	
	public static byte[] decompressWithPolicy(int policy, byte[] data){
		// The ones digit must be 1 before the hundreds are read: 101 gives 1 (gzip), 201 gives 2
		// (Snappy), while 102 or 301 return data as is.
		if(policy % 10 == GZIP_POLICY){
			policy /= 100;
			Logger.log("compress policy: "+policy);
			if(policy == GZIP_POLICY){
				return new GzipCompressor().decompress(data);
			}else if(policy == SNAPPY_POLICY){
				return new SnappyCompressor().decompress(data);
			}
		}
		return data;
	}

	abstract byte[] compress(byte[] data);
	
	abstract byte[] decompress(byte[] data);
}
