package com.draleno.android.utils;

/**
 * 整型数组对象生成类
 */
public class IntArrayBuilder {
    /**
     * 缓冲区对象
     */
    private int[] data;
    /**
     * 当前数据个数
     */
    private int size;
    /**
     * 单个整数缓冲区
     */
    private int[] singleInt;

    /**
     * 构造函数
     * @param initialLength 初始长度
     */
    public IntArrayBuilder(int initialLength) {
        data = new int[initialLength];
        singleInt = new int[1];
        this.size = 0;
    }

    /**
     * 默认构造函数
     */
    public IntArrayBuilder() {
        this(2048);
    }

    /**
     * 将数组中指定范围内的整数添加到数据对象尾部
     * @param value 要添加的数组
     * @param offset 偏移量
     * @param length 长度
     */
    public void append(int[] value, int offset, int length) {
        int newSize = size + length;
        // Grows at the boundary to twice the needed size, e.g. 2048 used plus 1 gives 4098.
        if (newSize >= data.length) {
            int[] newData = new int[newSize*2];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        // Invalid offset or length throws here with size unchanged.
        System.arraycopy(value, offset, data, size, length);
        size += length;
    }

    /**
     * 获取数据对象中某位置的整数值
     * @param index 指定位置
     * @return 该位置对应的整数值
     */
    public int get(int index) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return data[index];
    }

    /**
     * 设置数据对象中指定位置的整数值为指定值
     * @param index 指定位置
     * @param value 指定值
     */
    public void set(int index, int value) {
        if (index <= -1 || index >= size) {
            throw new ArrayIndexOutOfBoundsException();
        }
        data[index] = value;
    }

    /**
     * 将一个整数数组添加到数据对象尾部
     * @param value 待添加的数组
     */
    public void append(int[] value) {
        append(value, 0, value.length);
    }

    /**
     * 添加单个整数到数据对象尾部
     * @param value 待添加的整数
     */
    public void append(int value) {
        singleInt[0] = value;
        // Shares one scratch array, so one instance must not be appended to from several threads.
        append(singleInt);
    }

    /**
     * 清空数据对象
     */
    public void clear() {
        // Keeps the capacity and old values; only the count is reset.
        size = 0;
    }

    /**
     * 判断数据对象中是否包含指定值
     * @param value 查找值
     * @return 如果包含此值返回true，否则返回false
     */
    public boolean contains(int value) {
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
    public int[] getData() {
        // The live backing array, valid only up to getSize() and replaced on growth.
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
     * 获取数据对象对应的整型数组
     * @return 数据对象对应的整型数组
     */
    public int[] toArray() {
        int[] value = new int[size];
        System.arraycopy(data, 0, value, 0, size);
        return value;
    }


}
