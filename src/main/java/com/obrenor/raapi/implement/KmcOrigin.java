/*
 * Holds up to 32 string fields for a ksoap2 call and exposes them in two ways. setField and
 * getField take 1-based positions for callers. The KvmSerializable methods take the 0-based
 * positions the serializer walks through, and each slot is written under the name fieldN, where N
 * is one higher than the slot.
 */
package com.obrenor.raapi.implement;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * 续期请求中的 origin 参数: 按序号存放的字符串字段(如 25 为由旧证书生成的证书请求),
 * 以 field1..field32 的名字写入 SOAP.
 */
public class KmcOrigin implements KvmSerializable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final int FIELD_COUNT = 32;

	private final String[] fields = new String[FIELD_COUNT];

	public KmcOrigin() {
	}

	/** 序号从1开始 */
	public void setField(int index, String value) {
		// Position 1 maps to slot 0 and position 32 to slot 31. Position 0 or 33 throws
		// ArrayIndexOutOfBoundsException.
		fields[index - 1] = value;
	}

	public String getField(int index) {
		return fields[index - 1];
	}

	@Override
	public Object getProperty(int index) {
		return fields[index];
	}

	@Override
	public int getPropertyCount() {
		return FIELD_COUNT;
	}

	@Override
	public void setProperty(int index, Object value) {
		// Any non-null value is stored as its toString text, so the array only ever holds strings
		// or null.
		fields[index] = value == null ? null : value.toString();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.name = "field" + (index + 1);
		info.type = PropertyInfo.STRING_CLASS;
	}
}
