package com.draleno.android.utils;

/**
 * 字节操作类
 */
public class ByteUtils {
    /**
     * 从字节缓冲区中读取指定位置的布尔值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的布尔值
     */
    public static boolean readBoolean(byte[] buffer, int offset) {
        // Any nonzero byte reads as true; writeBoolean writes only 1 or 0.
        return buffer[offset] != 0;
    }

    /**
     * 向字节缓冲区中写入布尔值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的布尔值
     */
    public static void writeBoolean(byte[] buffer, int offset, boolean value) {
        buffer[offset] = (byte)(value ? 1 : 0);
    }

    /**
     * 从字节缓冲区中读取指定位置的字符
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的字符
     */
    public static char readChar(byte[] buffer, int offset) {
        // Big-endian: the high byte is first. Masking with 0xFF stops sign extension, e.g. bytes
        // 0x12,0x34 give 0x1234.
        int a = (int)(buffer[offset]&0xFF);
        int b = (int)(buffer[offset+1]&0xFF);
        return (char) ((a << 8) + b);
    }

    /**
     * 向字节缓冲区与写入字符
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的字符
     */
    public static void writeChar(byte[] buffer, int offset, char value) {
        // Writes the high byte at offset and the low byte at offset+1; two bytes are needed in the
        // buffer.
        buffer[offset + 1] = (byte) value;
        buffer[offset] = (byte) (value>>>8);
    }

    /**
     * 从字节缓冲区中读取指定位置的短整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的短整型值
     */
    public static short readShort(byte[] buffer, int offset) {
        int a = (int)(buffer[offset]&0xFF);
        int b = (int)(buffer[offset+1]&0xFF);
        // The cast back to short restores the sign, e.g. 0xFF,0xFE give -2.
        return (short) ((a << 8) + b);
    }

    /**
     * 向字节缓冲区中写入短整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的短整型值
     */
    public static void writeShort(byte[] buffer, int offset, short value) {
        buffer[offset+1] = (byte) value;
        buffer[offset] = (byte) (value>>>8);
    }

    /**
     * 从字节缓冲区中读取指定位置的32位整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的32位整型值
     */
    public static int readInt(byte[] buffer, int offset) {
        int a = (int)(buffer[offset]&0xFF);
        int b = (int)(buffer[offset+1]&0xFF);
        int c = (int)(buffer[offset+2]&0xFF);
        int d = (int)(buffer[offset+3]&0xFF);
        // Big-endian over four bytes; addition equals OR here because the masked parts do not
        // overlap, e.g. 00 00 01 00 gives 256.
        return (a << 24) + (b << 16) + (c << 8) + d;
    }

    /**
     * 向字节缓冲区中写入32位整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的32位整型值
     */
    public static void writeInt(byte[] buffer, int offset, int value) {
        // The unsigned shift drops sign bits, and the byte cast keeps only the low 8 bits of each
        // shift.
        buffer[offset+3] = (byte) value;
        buffer[offset+2] = (byte) (value>>>8);
        buffer[offset+1] = (byte) (value>>>16);
        buffer[offset] = (byte) (value>>>24);
    }

    /**
     * 从字节缓冲区中读取指定位置的64位整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的64位整型值
     */
    public static long readLong(byte[] buffer, int offset) {
        // Each byte is widened to long before shifting; an int shift by 32 or more would wrap the
        // shift count.
        long a = (long)(buffer[offset]&0xFF);
        long b = (long)(buffer[offset+1]&0xFF);
        long c = (long)(buffer[offset+2]&0xFF);
        long d = (long)(buffer[offset+3]&0xFF);
        long e = (long)(buffer[offset+4]&0xFF);
        long f = (long)(buffer[offset+5]&0xFF);
        long g = (long)(buffer[offset+6]&0xFF);
        long h = (long)(buffer[offset+7]&0xFF);
        // Big-endian across eight bytes from offset to offset+7.
        return (a << 56) + (b << 48) + (c << 40) + (d << 32) + (e << 24) + (f << 16) + (g << 8) + h;
    }

    /**
     * 向字节缓冲区中写入64位整型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的64位整型值
     */
    public static void writeLong(byte[] buffer, int offset, long value) {
        buffer[offset+7] = (byte) value;
        buffer[offset+6] = (byte) (value>>>8);
        buffer[offset+5] = (byte) (value>>>16);
        buffer[offset+4] = (byte) (value>>>24);
        buffer[offset+3] = (byte) (value>>>32);
        buffer[offset+2] = (byte) (value>>>40);
        buffer[offset+1] = (byte) (value>>>48);
        buffer[offset] = (byte) (value>>>56);
    }

    /**
     * 从字节缓冲区中读取指定位置的单精度浮点型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的单精度浮点型值
     */
    public static float readFloat(byte[] buffer, int offset) {
        // Reads the raw IEEE 754 bits, so NaN payloads and -0.0 are kept exactly.
        return Float.intBitsToFloat(readInt(buffer, offset));
    }

    /**
     * 向字节缓冲区中写入单精度浮点型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的单精度浮点型值
     */
    public static void writeFloat(byte[] buffer, int offset, float value) {
        // floatToIntBits folds every NaN to one canonical bit pattern before writing.
        writeInt(buffer, offset, Float.floatToIntBits(value));
    }

    /**
     * 从字节缓冲区中读取指定位置的双精度浮点型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @return 对应位置的双精度浮点型值
     */
    public static double readDouble(byte[] buffer, int offset) {
        return Double.longBitsToDouble(readLong(buffer, offset));
    }

    /**
     * 向字节缓冲区中写入双精度浮点型值
     * @param buffer 字节缓冲区
     * @param offset 偏移量
     * @param value 待写入的双精度浮点型值
     */
    public static void writeDouble(byte[] buffer, int offset, double value) {
        // doubleToLongBits folds every NaN to one canonical value; eight bytes are written.
        writeLong(buffer, offset, Double.doubleToLongBits(value));
    }

    /**
     * 从字节数组开头读取小端序的32位整型值
     * @param buffer 字节缓冲区, 至少4个字节
     * @return 对应的32位整型值
     */
    public static int bytesToIntLE(byte[] buffer) {
        return (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8) | ((buffer[2] & 0xFF) << 16) | ((buffer[3] & 0xFF) << 24);
    }

    /**
     * 将32位整型值以小端序写入字节数组开头
     * @param value 待写入的32位整型值
     * @param buffer 字节缓冲区, 至少4个字节
     */
    public static void intToBytesLE(int value, byte[] buffer) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >>> 8);
        buffer[2] = (byte) (value >>> 16);
        buffer[3] = (byte) (value >>> 24);
    }
}
