package com.draleno.android.utils;

/**
 * 短整型数据对象生成器
 */
public class ShortArrayBuilder {
    /**
     * 缓冲区对象
     */
    private short[] data;

    /**
     * 数据对象大小
     */
    private int size;

    /**
     * 短整型单个对象
     */
    private short[] singleShort;

    /**
     * 构造函数
     * @param initialLength 初始长度
     */
    public ShortArrayBuilder(int initialLength) {
        data = new short[initialLength];
        singleShort = new short[1];
        size = 0;
    }

    /**
     * 默认构造函数
     */
    public ShortArrayBuilder() {
        this(4096);
    }

    /**
     * 把一个短整型数组添加到数据对象尾部
     * @param value 待添加的数组
     * @param offset 偏移量
     * @param length 长度
     */
    public void append(short[] value, int offset, int length) {
        int newSize = size + length;
        // Grows when the new size reaches the length, to twice the needed size, e.g. 4096 used
        // plus 1 gives 8194.
        if (newSize >= data.length) {
            short[] newData = new short[newSize*2];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        // A bad offset or length throws here while size is unchanged.
        System.arraycopy(value, offset, data, size, length);
        size += length;
    }

    /**
     * 获得指定位置的短整型数值
     * @param index 指定位置
     * @return 该位置对应的短整型数值
     */
    public short get(int index) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return data[index];
    }

    /**
     * 将指定位置的短整型数值置成指定值
     * @param index 指定位置
     * @param value 指定值
     */
    public void set(int index, short value) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        data[index] = value;
    }

    /**
     * 将一个短整型数组添加到数据对象尾部
     * @param value 待添加的数组
     */
    public void append(short[] value) {
        append(value, 0, value.length);
    }

    /**
     * 将一个短整型添加到数据对象尾部
     * @param value 待添加的短整型
     */
    public void append(short value) {
        singleShort[0] = value;
        // Reuses a shared one-element array, so concurrent appends on one instance are not
        // supported.
        append(singleShort);
    }

    /**
     * 清空数据对象
     */
    public void clear() {
        // Resets the count only; capacity and old values remain in the array.
        size = 0;
    }

    /**
     * 确认数组是否包含给定的值
     * @param value 查找值
     * @return 包含时返回true，否则返回false
     */
    public boolean contains(short value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前数据缓冲区
     * @return 当前数据缓冲区
     */
    public short[] getData() {
        // Live backing array, valid up to getSize() and replaced on growth.
        return data;
    }

    /**
     * 获取当前数据大小
     * @return 当前数据大小
     */
    public int getSize() {
        return size;
    }

    /**
     *  以短整型数组形式获取数据对象
     * @return 数据对象对应的短整型数组
     */
    public short[] toArray() {
        short[] value = new short[size];
        System.arraycopy(data, 0, value, 0, size);
        return value;
    }
}
