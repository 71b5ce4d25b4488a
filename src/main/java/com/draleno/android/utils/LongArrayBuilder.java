package com.draleno.android.utils;

/**
 * 长整型数组对象生成类
 */
public class LongArrayBuilder {
    /**
     * 缓冲区对象
     */
    private long[] data;

    /**
     * 长整形数组数量
     */
    private int size;

    /**
     * 单个长整形缓冲区
     */
    private long[] singleLong;

    /**
     * 构造函数
     * @param initialLength 初始长度
     */
    public LongArrayBuilder(int initialLength) {
        data = new long[initialLength];
        singleLong = new long[1];
        size = 0;
    }

    /**
     * 默认构造函数
     */
    public LongArrayBuilder() {
        this(1024);
    }

    /**
     * 将数组中指定范围内的长整型数添加到数据对象尾部
     * @param value 要添加的数组
     * @param offset 偏移量
     * @param length 长度
     */
    public void append(long[] value, int offset, int length) {
        int newSize = size + length;
        // Grows once the new size reaches the length, to twice the needed size, e.g. 1024 used
        // plus 1 gives 2050.
        if (newSize >= data.length) {
            long[] newData = new long[newSize*2];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        // A bad offset or length throws here and size stays as before.
        System.arraycopy(value, offset, data, size, length);
        size += length;
    }

    /**
     * 获取数据对象中某位置的长整型数值
     * @param index 指定位置
     * @return 该位置对应的长整型数值
     */
    public long get(int index) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return data[index];
    }

    /**
     * 设置数据对象中指定位置的长整型数值为指定值
     * @param index 指定位置
     * @param value 指定值
     */
    public void set(int index, long value) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        data[index] = value;
    }

    /**
     * 将一个长整型数组添加到数据对象尾部
     * @param value 待添加的数组
     */
    public void append(long[] value) {
        append(value, 0, value.length);
    }

    /**
     * 添加单个长整型到数据对象尾部
     * @param value 待添加的长整型
     */
    public void append(long value) {
        singleLong[0] = value;
        // The scratch array is shared across calls, so this instance is not safe for concurrent
        // appends.
        append(singleLong);
    }

    /**
     * 清空数据对象
     */
    public void clear() {
        // Capacity and stale values remain; only size is reset.
        size = 0;
    }

    /**
     * 判断数据对象中是否包含指定值
     * @param value 查找值
     * @return 如果包含此值返回true，否则返回false
     */
    public boolean contains(long value) {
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
    public long[] getData() {
        // Live backing array, longer than getSize(), and replaced when it grows.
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
     * 获取数据对象对应的长整型数组
     * @return 数据对象对应的长整型数组
     */
    public long[] toArray() {
        long[] value = new long[size];
        System.arraycopy(data, 0, value, 0, size);
        return value;
    }
}
