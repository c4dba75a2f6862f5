/*
 * Base for typed converters that turn a T into a V through convert(); put always throws
 * UnsupportedOperationException, with a message built from errorMessagePrefix(), the label and
 * errorMessageSuffix().
 */
package app.convert;

import security.strings.cipher.StringDecryptor;

abstract public class Converter<T, V>{

    private final String label;

    public Converter(Class<V> unit, String label){
        this.label = label;
    }

    public static String errorMessageSuffix() {
        return StringDecryptor.decrypt("74dcbf1284b01bac85ca272010876bc3", "bb6295edb202ca1e");
    }

    public static String errorMessagePrefix() {
        return StringDecryptor.decrypt("64c10d5e001dc899976263340529492c", "bb6295edb202ca1e");
    }

    abstract public V convert(T value);

    public String getLabel() {
        return label;
    }

    public void put(T value, V unit){
        // The label puts the refusing converter's name into the message.
        throw new UnsupportedOperationException(errorMessagePrefix() + getLabel() + errorMessageSuffix());
    }
}
