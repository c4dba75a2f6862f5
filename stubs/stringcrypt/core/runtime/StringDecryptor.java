// Stand-in for the obfuscator's string decryptor under another name: see security.strings.cipher.StringDecryptor.
package stringcrypt.core.runtime;

public class StringDecryptor extends security.strings.cipher.StringDecryptor {
}
