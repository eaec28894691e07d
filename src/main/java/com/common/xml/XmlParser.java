/*
 * Maps an XML document onto a new instance of a given class by reflection, using a pull parser.
 * Attributes of start tags, and the text of leaf tags, fill result fields whose names match
 * ignoring case. A tag that matches a List field opens a new item of the list's element type. That
 * item's attributes and child tags fill it until the matching end tag appends it to the list. Only
 * one item is tracked at a time. Errors are printed and the partly filled result is returned.
 */
package com.common.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {

    public <T> T parseStream(InputStream is, Class<T> t) {
        // If the factory fails it returns null, and setInput then throws inside the try, so the
        // method returns null.
        XmlPullParser xmlPullParser = XmlParserFactory.createParser();
        // 解析出错时返回已解析的部分结果
        T result = null;
        try {
            xmlPullParser.setInput(is, "UTF-8");
            // 获取事件的类型
            int eventType = xmlPullParser.getEventType();
            Object itemObject = null;
            String listName = "";
            List<Object> list = null;
            // 判断事件类型是否是文档结束事件
            while (eventType != xmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    // start document
                    case XmlPullParser.START_DOCUMENT:
                        // Needs a no-argument constructor that newInstance can call; otherwise
                        // parsing stops with result still null.
                        result = t.newInstance();
                        break;

                    // start tag
                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName();
                        Field[] fields;

                        // With no item open, every start tag's attributes go onto result,
                        // including the root's; e.g. <order id="5"> sets result.id to 5.
                        if (itemObject == null) {
                            fields = result.getClass().getDeclaredFields();
                            final int count = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                final String attributeName = xmlPullParser.getAttributeName(i);
                                final String value = xmlPullParser.getAttributeValue(i);
                                setFieldValue(result, attributeName, value);
                            }
                        } else {
                            fields = itemObject.getClass().getDeclaredFields();
                        }

                        for (int i = 0; i < fields.length; i++) {
                            // Names match ignoring case, e.g. tag <OrderNo> fills field orderNo;
                            // the break below stops at the first matching field.
                            if (fields[i].getName().equalsIgnoreCase(tagName)) {

                                // Only a field declared exactly as java.util.List counts as a
                                // list; an ArrayList-typed field falls to the text branches.
                                if (fields[i].getType().getName().equals("java.util.List")) {
                                    Type type = fields[i].getGenericType();
                                    if (type instanceof ParameterizedType) {
                                        ParameterizedType pt = (ParameterizedType) type;
                                        // The item class comes from the generic argument, e.g.
                                        // List<Item> gives Item; a raw List is not a
                                        // ParameterizedType, so the tag is skipped.
                                        Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];
                                        itemObject = genericClazz.newInstance();
                                        listName = fields[i].getName();

                                        final int count = xmlPullParser.getAttributeCount();
                                        for (int j = 0; j < count; j++) {
                                            final String attributeName = xmlPullParser.getAttributeName(j);
                                            final String value = xmlPullParser.getAttributeValue(j);
                                            setFieldValue(itemObject, attributeName, value);
                                        }

                                        // Each list field keeps its own list, created when its
                                        // first item is seen.
                                        fields[i].setAccessible(true);
                                        // The list field is read from and stored on result, not on
                                        // the item.
                                        list = (List<Object>) fields[i].get(result);
                                        if (list == null) {
                                            list = new ArrayList<>();
                                            fields[i].set(result, list);
                                        }

                                    }
                                } else if (itemObject != null) {
                                    // nextText needs a text-only element and moves to its end tag;
                                    // an element with child tags throws, which ends parsing with a
                                    // partial result.
                                    setFieldValue(itemObject, tagName, xmlPullParser.nextText());
                                } else {
                                    setFieldValue(result, tagName, xmlPullParser.nextText());
                                }
                                break;
                            }
                        }
                        // Tags that match no field are ignored, but their child tags are still
                        // visited.
                        break;
                    // end tag
                    case XmlPullParser.END_TAG:

                        // Each closing tag named like the list field ends one item, so repeated
                        // <items> elements each add one element to the items list.
                        if (itemObject != null && listName.equalsIgnoreCase(xmlPullParser.getName())) {
                            list.add(itemObject);
                            itemObject = null;
                            listName = "";
                        }

                        break;
                }

                // 如果xml没有结束，则导航到下一个节点
                eventType = xmlPullParser.next();
            }
            // Reached only after END_DOCUMENT; the catch below returns whatever was filled before
            // the error.
            return result;
        } catch (Exception e) {
            ErrorLog.printError("xml pull error", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    public <T> T parseString(String string, Class<T> t) {
        // A null string throws here, before parsing starts, so unlike parse errors it reaches the
        // caller.
        return parseStream(new ByteArrayInputStream(string.getBytes()), t);
    }

    /**
     * Sets every declared field of the object's own class whose name matches ignoring case,
     * converting the text to the field's type; e.g. "42" goes into an int field as 42. Superclass
     * fields are not searched. A failed conversion, such as "abc" for an int, is caught below and
     * leaves the field unchanged. Boolean fields become false for anything but "true" in any case.
     */
    private void setFieldValue(Object result, String name, String value) {
        try {
            Field[] fields;
            fields = result.getClass().getDeclaredFields();
            for (int j = 0; j < fields.length; j++) {
                if (fields[j].getName().equalsIgnoreCase(name)) {
                    fields[j].setAccessible(true);
                    final Class<?> clz = fields[j].getType();
                    if (clz == String.class) {
                        fields[j].set(result, value);
                    } else if (clz == int.class) {
                        fields[j].set(result, Integer.parseInt(value));
                    } else if (clz == float.class) {
                        fields[j].set(result, Float.parseFloat(value));
                    } else if (clz == double.class) {
                        fields[j].set(result, Double.parseDouble(value));
                    } else if (clz == long.class) {
                        fields[j].set(result, Long.parseLong(value));
                    } else if (clz == short.class) {
                        fields[j].set(result, Short.parseShort(value));
                    } else if (clz == boolean.class) {
                        fields[j].set(result, Boolean.parseBoolean(value));
                    } else {
                        // Any other field type gets the raw string, which throws if the type
                        // cannot hold a String; that is caught below.
                        fields[j].set(result, value);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.printError("xml error", e.toString());
        }
    }

    private static class XmlParserFactory {
        public static XmlPullParser createParser() {

            try {
                return XmlPullParserFactory.newInstance().newPullParser();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static class ErrorLog {
        /**
         * The tag is ignored; only the text is printed to standard error.
         */
        public static void printError(String tag, String text) {
            System.err.println(text);
        }
    }
}
