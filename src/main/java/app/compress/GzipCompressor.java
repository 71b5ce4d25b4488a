/*
 * Gzip codec over in-memory streams. Both directions catch any exception, print it and return the
 * result reached so far, which is an empty array if the failure came before completion.
 */
package app.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor extends Compressor{

	@Override
	byte[] compress(byte[] data) {
		byte[] response = new byte[0];
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			// finish writes the gzip trailer, and the buffer is copied only after close, so the
			// returned bytes form a complete gzip stream.
			gzip.finish();
			gzip.close();
			response = out.toByteArray();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	byte[] decompress(byte[] data) {
		byte[] response = new byte[0];
		try {
			ByteArrayInputStream out = new ByteArrayInputStream(data);
			GZIPInputStream gzip = new GZIPInputStream(out);
			byte[] b = new byte[1024];
			ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
			int len;
			// Reads chunks of up to 1024 bytes until read returns -1, so output of any length
			// builds up in the buffer.
			while ((len = gzip.read(b, 0, 1024)) != -1) {
				stringBuffer.write(b, 0, len);
			}
			response = stringBuffer.toByteArray();
			stringBuffer.flush();
			stringBuffer.close();
			gzip.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
