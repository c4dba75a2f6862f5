// Stand-in for the obfuscator's string decryptor under another name: see security.strings.cipher.StringDecryptor.
package security.strings.cipher;

public class StringCipher extends security.strings.cipher.StringDecryptor {
}
