package app.compress;

import basic.jsnappy.e_2;
import basic.jsnappy.f_2;

public class SnappyCompressor extends Compressor{

	@Override
	byte[] compress(byte[] data) {
		// Output comes straight from the library call, with no error handling here.
		return e_2.a(data).c();
	}

	@Override
	byte[] decompress(byte[] data) {
		return f_2.a(data).c();
	}

}
