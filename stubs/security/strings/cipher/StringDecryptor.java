// Stand-in for the string decryptor that the obfuscator adds to a build: the project's strings
// stay hidden, so decrypt gives the hidden text back unchanged.
package security.strings.cipher;

public class StringDecryptor {
    public static String decrypt(String data, String key) {
        return data;
    }
}
