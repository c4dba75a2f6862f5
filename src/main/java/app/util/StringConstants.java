/*
 * Holds twenty-six strings kept encrypted in the source and decoded with StringCipher.decrypt
 * under one shared key. Each stringConstantNN method decodes its own ciphertext on every call, and
 * the stringTable array calls all twenty-six once, in order, during class initialization, so
 * stringTable[i] holds the result of constant number i+1. Callers can index the table, which costs
 * nothing after loading, or call a method, which decodes again.
 */
package app.util;

import secure.strings.cipher.StringCipher;

/**
 * Because stringTable is filled during static initialization, a throw inside decrypt for any one
 * entry surfaces as ExceptionInInitializerError on first use of the class, and later uses then
 * fail with NoClassDefFoundError, so no entry is readable if one fails.
 */
public class StringConstants {
    // Entries are decoded when the class is initialized
    public static final String[] stringTable = {
            StringConstants.stringConstant01(),
            StringConstants.stringConstant02(),
            StringConstants.stringConstant03(),
            StringConstants.stringConstant04(),
            StringConstants.stringConstant05(),
            StringConstants.stringConstant06(),
            StringConstants.stringConstant07(),
            StringConstants.stringConstant08(),
            StringConstants.stringConstant09(),
            StringConstants.stringConstant10(),
            StringConstants.stringConstant11(),
            StringConstants.stringConstant12(),
            StringConstants.stringConstant13(),
            StringConstants.stringConstant14(),
            StringConstants.stringConstant15(),
            StringConstants.stringConstant16(),
            StringConstants.stringConstant17(),
            StringConstants.stringConstant18(),
            StringConstants.stringConstant19(),
            StringConstants.stringConstant20(),
            StringConstants.stringConstant21(),
            StringConstants.stringConstant22(),
            StringConstants.stringConstant23(),
            StringConstants.stringConstant24(),
            StringConstants.stringConstant25(),
            StringConstants.stringConstant26()};

    /**
     * First entry, read as stringTable[0]; like every method here it passes a hex ciphertext and
     * the shared key and returns whatever decrypt yields, without caching.
     */
    public static String stringConstant01() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735aa9bd822d398719db6e839023da85d9825c1a54db77b3c2d2c824192b267d70c", "dd9c9c391d42ae31");
    }

    public static String stringConstant02() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e83541390373555130907918a253a42cbc0ecd2c218f8", "dd9c9c391d42ae31");
    }

    public static String stringConstant03() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735b1c7cec59a1d945d11a3cce7cb79b8078fe860288284548ea809e0f504cacf25", "dd9c9c391d42ae31");
    }

    public static String stringConstant04() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037354c032d709aee79255ddbc44a74685ecd8fe860288284548ea809e0f504cacf25", "dd9c9c391d42ae31");
    }

    public static String stringConstant05() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e83541390373537985b746dd0e091d0317e338a6ef2566a2471e330a6a3c3a30701bdaac78290", "dd9c9c391d42ae31");
    }

    public static String stringConstant06() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e83541390373521fdb6465ea99c36a568f3119327f37c", "dd9c9c391d42ae31");
    }

    public static String stringConstant07() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037352e3a455d26d870087fe6bcb7a6bb165cc3d449a17146bc7ea5e606080b5b59be", "dd9c9c391d42ae31");
    }

    public static String stringConstant08() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037354bb561ca2bf2eafd8f76e37623a78f61", "dd9c9c391d42ae31");
    }

    public static String stringConstant09() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735a8c89d931341786b7b8178c4e40d372d23b685fdb1e190819d52cfd67725c3bc", "dd9c9c391d42ae31");
    }

    /**
     * Tenth entry, stringTable[9]. It shares its key with every other method here, so changing
     * that key means re-encrypting every ciphertext in this class, not just this one.
     */
    public static String stringConstant10() {
        return StringCipher.decrypt("987709500a9173d6ad05e817813b081acb94a2850342d6cf015bb66c8a6fe5999cb77c32c0253f37e8a2f8ca3f05139e", "dd9c9c391d42ae31");
    }

    public static String stringConstant11() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735e39ab752fc4b6695bf0cd4d9a86fdc4c8fe860288284548ea809e0f504cacf25", "dd9c9c391d42ae31");
    }

    public static String stringConstant12() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735c6e07e0b3e9b0fed06f7f74aac1b83a877748a8f5ff5a685e58415f55ea41620", "dd9c9c391d42ae31");
    }

    /**
     * Thirteenth entry, stringTable[12]. Table positions follow the array literal, not method
     * order, so adding, removing or reordering a method changes nothing unless the literal changes
     * too, and removing an entry there shifts every later index down by one.
     */
    public static String stringConstant13() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735d23ff75d5fbd05115cad85d509092ed6", "dd9c9c391d42ae31");
    }

    public static String stringConstant14() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735e077daf43b80bde3c2f3a7293db799c1", "dd9c9c391d42ae31");
    }

    public static String stringConstant15() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037356775b698cceb84d54ec30addc5a7dd89dc088700c04d2e8d4c979056d2a8a84f", "dd9c9c391d42ae31");
    }

    public static String stringConstant16() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735db528f5b3288777be08e382efe5009899f4af6d37ca0bc39cdeaa316400ba586", "dd9c9c391d42ae31");
    }

    public static String stringConstant17() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037352bbf12fef2f2a1298380761728957c8552553fc65158153c473e13c6d6d06e20", "dd9c9c391d42ae31");
    }

    public static String stringConstant18() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735ef9de07944ab0513df323462cdea96737ee65a3a184887c6d8ea06452cd94259", "dd9c9c391d42ae31");
    }

    /**
     * Nineteenth entry, stringTable[18]. A direct call decodes afresh each time, while the table
     * keeps the single decode made at load; both use the same call and arguments.
     */
    public static String stringConstant19() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037353c2c150ba78f7db9b3313b5d7a84ed57", "dd9c9c391d42ae31");
    }

    public static String stringConstant20() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735219d8a675ad9f4ce54d7e23f79278862", "dd9c9c391d42ae31");
    }

    public static String stringConstant21() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037359da262bb56461cb2bd321bbbe4a973fbaf987de63ef9f81ddfaa10b07c5cc6d5", "dd9c9c391d42ae31");
    }

    public static String stringConstant22() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e83541390373541f8e40dcbd880c54001c5c3344357d1", "dd9c9c391d42ae31");
    }

    public static String stringConstant23() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735c46fc5c29ccdaea4cecf21b1ef22805b", "dd9c9c391d42ae31");
    }

    public static String stringConstant24() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e835413903735efc683339181a54296672c96efbd10ca", "dd9c9c391d42ae31");
    }

    public static String stringConstant25() {
        return StringCipher.decrypt("5708f5d3abb2fd20e58e8354139037358bb36318bc292d6899f8ce82b59d3eed9e4622a73212b411848787822da58e9a", "dd9c9c391d42ae31");
    }

    /**
     * Last entry, stringTable[25]; a new constant must also be appended to the array literal, or
     * it stays reachable only through its own method and the table length remains twenty-six.
     */
    public static String stringConstant26() {
        return StringCipher.decrypt("d677b0c14f423f4b4272d6ea447c2df7bf5c82e40f7fa2d1aa81037ce830b8b0f3811edcec6c6e5856657507b595175f", "dd9c9c391d42ae31");
    }
}
