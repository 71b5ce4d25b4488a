package com.draleno.android.utils;

/**
 * 字节数组生成器
 */
public class ByteArrayBuilder {

    /**
     * 缓冲区
     */
    private byte[] buffer;

    /**
     * 单字节缓冲区
     */
    private byte[] singleByte;

    /**
     * 字节大小
     */
    private int size;

    /**
     * 构造函数
     * @param size 初始缓冲区长度
     */
    public ByteArrayBuilder(int size) {
        // A size of 0 is allowed; the first append grows the buffer.
        buffer = new byte[size];
        this.singleByte = new byte[1];
        this.size = 0;
    }

    /**
     * 默认构造函数
     */
    public ByteArrayBuilder() {
        this(8192);
    }

    /**
     * 追加字节数组
     * @param value 待追加的字节数组
     * @param offset 偏移
     * @param length 长度
     */
    public void append(byte[] value, int offset, int length) {
        int newSize = size + length;
        // Grows when the new size reaches the length, so the buffer is never exactly full; new
        // length is twice the needed size, e.g. 8192 used plus 1 gives 16386.
        if (newSize >= buffer.length) {
            byte[] newBuffer = new byte[newSize * 2];
            // Only the used part is copied; bytes past size are not kept.
            System.arraycopy(buffer, 0, newBuffer, 0, size);
            this.buffer = newBuffer;
        }
        // A bad offset or length throws from arraycopy after any growth has already happened,
        // leaving size unchanged.
        System.arraycopy(value, offset, buffer, size, length);
        size += length;
    }

    /**
     * 追加字节数组
     * @param value 待追加的字节数组
     */
    public void append(byte[] value) {
        append(value, 0, value.length);
    }

    /**
     * 判断缓冲区已使用部分是否包含指定字节
     * @param value 查找值
     * @return 包含时返回true，否则返回false
     */
    public boolean contains(byte value) {
        for (int i = 0; i < size; i++) {
            if (buffer[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 追加字节
     * @param value 待追加的字节
     */
    public void append(byte value) {
        singleByte[0] = value;
        // Reuses one scratch array to avoid allocating per byte, so concurrent appends on one
        // instance are not supported.
        append(singleByte);
    }

    /**
     * 获取缓冲区中某个位置的字节
     * @param index 字节位置
     * @return 缓冲区中此位置的字节
     */
    public byte get(int index) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return buffer[index];
    }

    /**
     * 设置缓冲区中某个位置的字节为制定值
     * @param index 字节位置
     * @param value 要设置的值
     */
    public void set(int index, byte value) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        buffer[index] = value;
    }

    /**
     * 清空缓冲区
     */
    public void clear() {
        // Only resets size; old bytes stay in the buffer and the capacity is kept.
        size = 0;
    }

    /**
     * 获取当前缓冲区对象
     * @return 当前缓冲区对象
     */
    public byte[] getBuffer() {
        // Returns the live backing array, longer than getSize(); it is replaced when the buffer
        // grows.
        return buffer;
    }

    /**
     * 获取当前已使用的字节数
     * @return 当前已使用的字节数
     */
    public int getSize() {
        return size;
    }

    /**
     * 获取当前已使用部分的字节数组
     * @return 当前已使用部分的字节数组
     */
    public byte[] toByteArray() {
        byte[] result = new byte[size];
        System.arraycopy(buffer, 0, result, 0, size);
        return result;
    }
}
