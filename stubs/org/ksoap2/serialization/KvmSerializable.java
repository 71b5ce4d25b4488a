package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * Part of a small replacement for ksoap2-android (org.ksoap2, not on Maven Central): an object
 * that is written to SOAP as one element per property.
 */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
