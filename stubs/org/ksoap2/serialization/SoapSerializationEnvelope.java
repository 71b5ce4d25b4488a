package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Part of a small replacement for ksoap2-android (org.ksoap2): writes a SoapObject body as SOAP
 * 1.1 XML (one element per property, nested for SoapObject and KvmSerializable values, xsi:nil
 * for null) and reads the reply body back into SoapObjects (elements with children) and strings
 * (text elements). A SOAP Fault is thrown as an IOException with its faultstring.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * dotNet and implicitTypes are never read, so no xsi:type attributes are written whatever
     * their values; in ksoap2, leaving implicitTypes false adds them.
     */
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the reply element (ksoap's "return" value), or the element itself. */
    public Object getResponse() throws IOException {
        // Only the first property comes back even when the reply element has several, where ksoap2
        // returns a Vector of all of them.
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() == 0 ? null : body.getProperty(0);
        }
        return bodyIn;
    }

    @Override
    public void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", XSD);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            xml.setPrefix("n0", body.getNamespace());
            xml.startTag(body.getNamespace(), body.getName());
            writeProperties(xml, body);
            xml.endTag(body.getNamespace(), body.getName());
        }
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
    }

    private void writeProperties(XmlSerializer xml, KvmSerializable object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, new Hashtable(), info);
            Object value = object.getProperty(i);
            xml.startTag("", info.name);
            if (value == null) {
                xml.attribute(XSI, "nil", "true");
            } else if (value instanceof KvmSerializable) {
                writeProperties(xml, (KvmSerializable) value);
            } else {
                xml.text(value.toString());
            }
            xml.endTag("", info.name);
        }
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                while (parser.next() != XmlPullParser.START_TAG) {
                    if (parser.getEventType() == XmlPullParser.END_TAG) {
                        return;
                    }
                }
                Object element = readElement(parser);
                if (element instanceof SoapObject && "Fault".equals(((SoapObject) element).getName())) {
                    Object fault = ((SoapObject) element).getProperty("faultstring");
                    throw new IOException("SOAP fault: " + fault);
                }
                bodyIn = element;
                return;
            }
        }
    }

    /** Reads the element the parser stands on; it ends on the element's end tag. */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(ns, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        if (nil) {
            return null;
        }
        // Text elements come back as a plain String, where ksoap2 gives a SoapPrimitive that also
        // carries the element's name and namespace.
        return text.toString();
    }
}
