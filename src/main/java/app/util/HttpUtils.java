/*
 * Performs HTTP downloads, text fetches and multipart uploads over HttpURLConnection, sharing one
 * lazily created cookie store across calls. Literal strings such as header names, separators and
 * request methods come from the static getters at the top, each returning StringDecryptor.decrypt
 * of fixed arguments. Text fetches go through openHttpConnection and then readResponse, which uses
 * writeFormBody to send an optional form or JSON body, follows up to nine 3xx responses by hand
 * while recording cookies at each hop, and decodes only a final 200 body. downloadFileWithHeaders
 * does the same with configureConnection and streams the body to a temporary file that then
 * replaces the target. Request headers must be captured before the first connect, because the
 * redirect hops replay them. The remaining methods read or clear stored cookies and build an
 * Android launch intent for the first launchable package from a list.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;

import obfuscation.strings.decoder.StringDecryptor;

/**
 * Holds only static members; the one piece of mutable state is the cookieManager field at the end,
 * shared by every request made through this class.
 */
public class HttpUtils
{
	/**
	 * Header key that configureConnection sets either to getConfigFormType or to
	 * getConfigJsonTypePrefix plus the charset; getWriteTypeHeaderName and
	 * getMultipartTypeHeaderName pass the same arguments to decrypt.
	 */
	public static String getConfigTypeHeaderName()
    {
        return StringDecryptor.decrypt("4d77fd533171778b9751d9f5b6445465", "dd2f4626e6e59ec0");
    }

	/**
	 * Separator for the headers argument of fetchTextViaProxy; String.split treats it as a regular
	 * expression. getDownloadHeaderListSeparator and getMultipartHeaderListSeparator pass the same
	 * arguments.
	 */
	public static String getProxyHeaderListSeparator()
    {
        return StringDecryptor.decrypt("6cd9f8acd7d47a1cf55e2aba2cc19a37", "dd2f4626e6e59ec0");
    }

	/**
	 * Header key that postMultipartForm sets to the caller's charset argument.
	 */
	public static String getMultipartCharsetHeaderName()
    {
        return StringDecryptor.decrypt("4423aa3dd2b40d6ed2e74610f04035a0", "dd2f4626e6e59ec0");
    }

	/**
	 * Key of the first fixed header set in fetchTextViaProxy, paired with
	 * getProxyDefaultHeaderValue; getDefaultHeaderName, used by openHttpConnection, passes the
	 * same arguments.
	 */
	public static String getProxyDefaultHeaderName()
    {
        return StringDecryptor.decrypt("33e5b17885b5eb69decbb1938a73f1a7", "dd2f4626e6e59ec0");
    }

	/**
	 * Header key for a caller-supplied cookie string in fetchTextWithHeader;
	 * getDownloadCookieHeaderName, getCookieHeaderName, getFetchWithCookiesHeaderName and
	 * getProxyCookieHeaderName pass the same arguments.
	 */
	public static String getFetchCookieHeaderName()
    {
        return StringDecryptor.decrypt("cdc51048f575720652a590a1ed647407", "dd2f4626e6e59ec0");
    }

	/**
	 * Value of the second fixed header in fetchTextViaProxy; getSecondDefaultHeaderValue passes
	 * the same arguments.
	 */
	public static String getProxySecondHeaderValue()
    {
        return StringDecryptor.decrypt("1d2cd59d167eac6eb90f0bbe2b57c768", "dd2f4626e6e59ec0");
    }

	/**
	 * Protocol name handed to SSLContext.getInstance in configureSsl; a name the platform does not
	 * support makes that call throw, and configureSsl catches it.
	 */
	public static String getSslProtocol()
    {
        return StringDecryptor.decrypt("e758678202a0c270ec1369e969a4b388", "dd2f4626e6e59ec0");
    }

	/**
	 * Written between a cookie's name and value by getCookiesFor; getConfigKeyValueSeparator,
	 * getWriteKeyValueSeparator, getCookieNameValueSeparator and getMultipartKeyValueSeparator
	 * pass the same arguments.
	 */
	public static String getCookieListNameValueSeparator()
    {
        return StringDecryptor.decrypt("8ae2556ddcd92a4a5273cf32dc50973b", "dd2f4626e6e59ec0");
    }

	/**
	 * Fixed multipart boundary used for every postMultipartForm request; it appears both in the
	 * content type header and between parts, so uploaded content must not contain it.
	 */
	public static String getMultipartBoundary()
    {
        return StringDecryptor.decrypt("1ce8f500e7f11c2ce85588f579530ffa", "dd2f4626e6e59ec0");
    }

	public static String getWriteTypeHeaderName()
    {
        return StringDecryptor.decrypt("4d77fd533171778b9751d9f5b6445465", "dd2f4626e6e59ec0");
    }

	/**
	 * Content type prefix for JSON bodies in writeFormBody; the charset name is appended to it
	 * directly. getConfigJsonTypePrefix passes the same arguments.
	 */
	public static String getWriteJsonTypePrefix()
    {
        return StringDecryptor.decrypt("b833efbbf140c0f1b9f8803cabdc428418e042435a39eeb75920a8698f7785f6",
                "dd2f4626e6e59ec0");
    }

	/**
	 * Text that prepareUrl replaces first, with getUrlFirstReplacement.
	 */
	public static String getUrlFirstTarget()
    {
        return StringDecryptor.decrypt("c12d14cd92126b8f5bf8155c711a9171", "dd2f4626e6e59ec0");
    }

	/**
	 * Request method set by writeFormBody when a body is sent; getMultipartRequestMethod and
	 * getConfigRequestMethod pass the same arguments.
	 */
	public static String getWriteRequestMethod()
    {
        return StringDecryptor.decrypt("02c69d36edf9405d2831a86da3787e1c", "dd2f4626e6e59ec0");
    }

	/**
	 * Regular expression that splits getCandidatePackages into package names inside
	 * createLaunchIntent.
	 */
	public static String getPackageListSeparator()
    {
        return StringDecryptor.decrypt("7f43fa60c18f1870d7bbb0063159985a", "dd2f4626e6e59ec0");
    }

	/**
	 * Content type for key/value bodies in writeFormBody; getConfigFormType passes the same
	 * arguments.
	 */
	public static String getWriteFormType()
    {
        return StringDecryptor.decrypt("363e0aeb64516181faa2d5d718d000e26510065d625d500f6b476e5d8f444fd53900ec0d89b837fb72892b49000d6553",
                "dd2f4626e6e59ec0");
    }

	public static String getDownloadCookieHeaderName()
    {
        return StringDecryptor.decrypt("cdc51048f575720652a590a1ed647407", "dd2f4626e6e59ec0");
    }

	/**
	 * Marker that stands in for getWriteEscapeSource while a body is split into pairs and is
	 * swapped back out in each value; getConfigEscapeToken and getMultipartEscapeToken pass the
	 * same arguments.
	 */
	public static String getWriteEscapeToken()
    {
        return StringDecryptor.decrypt("0ba17ee69d07019e5b3ae3800b34e483", "dd2f4626e6e59ec0");
    }

	public static String getDownloadHeaderListSeparator()
    {
        return StringDecryptor.decrypt("6cd9f8acd7d47a1cf55e2aba2cc19a37", "dd2f4626e6e59ec0");
    }

	/**
	 * Form field name for the file part when fileList holds one entry or none and the entry names
	 * no key of its own.
	 */
	public static String getSingleFileFieldName()
    {
        return StringDecryptor.decrypt("2e91cbca7380fd39d30ccfe0c29b3e26", "dd2f4626e6e59ec0");
    }

	/**
	 * Pair separator that splits form bodies in writeFormBody, and also what the marker turns back
	 * into in encodeKVPs values; getConfigPairSeparator and getMultipartPairSeparator pass the
	 * same arguments.
	 */
	public static String getWritePairSeparator()
    {
        return StringDecryptor.decrypt("4fe0e5acf93905edec8bdd3d84dfac54", "dd2f4626e6e59ec0");
    }

	/**
	 * Charset that fetchText falls back to when its encoding argument is null.
	 */
	public static String getDefaultCharset()
    {
        return StringDecryptor.decrypt("8edfc7d975aeea83d87cba9022729b9a", "dd2f4626e6e59ec0");
    }

	/**
	 * Replacement applied second in prepareUrl; getConfigEscapeReplacement and
	 * getWriteEscapeReplacement pass the same arguments.
	 */
	public static String getUrlSecondReplacement()
    {
        return StringDecryptor.decrypt("53819739403d131afbb23b1055905b5b", "dd2f4626e6e59ec0");
    }

	/**
	 * Appended after each cookie in the header that addCookies builds; getCookieListSeparator
	 * passes the same arguments.
	 */
	public static String getCookieTerminator()
    {
        return StringDecryptor.decrypt("870849b39bf71292070a4c84adc22779", "dd2f4626e6e59ec0");
    }

	public static String getMultipartTypeHeaderName()
    {
        return StringDecryptor.decrypt("4d77fd533171778b9751d9f5b6445465", "dd2f4626e6e59ec0");
    }

	public static String getMultipartRequestMethod()
    {
        return StringDecryptor.decrypt("02c69d36edf9405d2831a86da3787e1c", "dd2f4626e6e59ec0");
    }

	public static String getConfigFormType()
    {
        return StringDecryptor.decrypt("363e0aeb64516181faa2d5d718d000e26510065d625d500f6b476e5d8f444fd53900ec0d89b837fb72892b49000d6553",
                "dd2f4626e6e59ec0");
    }

	public static String getConfigRequestMethod()
    {
        return StringDecryptor.decrypt("02c69d36edf9405d2831a86da3787e1c", "dd2f4626e6e59ec0");
    }

	public static String getConfigEscapeReplacement()
    {
        return StringDecryptor.decrypt("53819739403d131afbb23b1055905b5b", "dd2f4626e6e59ec0");
    }

	public static String getWriteEscapeReplacement()
    {
        return StringDecryptor.decrypt("53819739403d131afbb23b1055905b5b", "dd2f4626e6e59ec0");
    }

	/**
	 * Text in a form body that configureConnection hides behind the escape token before splitting
	 * into pairs; getUrlSecondTarget, getWriteEscapeSource and getMultipartEscapeSource pass the
	 * same arguments.
	 */
	public static String getConfigEscapeSource()
    {
        return StringDecryptor.decrypt("20720fab0351adb607f1d01820312a6e", "dd2f4626e6e59ec0");
    }

	/**
	 * Replacement for getUrlFirstTarget in prepareUrl.
	 */
	public static String getUrlFirstReplacement()
    {
        return StringDecryptor.decrypt("386eb4c6030465783405bceada5be90f", "dd2f4626e6e59ec0");
    }

	/**
	 * Key of the second fixed header in fetchTextViaProxy; getSecondDefaultHeaderName passes the
	 * same arguments.
	 */
	public static String getProxySecondHeaderName()
    {
        return StringDecryptor.decrypt("0bd658f1807a41a313aca8751e9b6ed2", "dd2f4626e6e59ec0");
    }

	public static String getMultipartFixedHeaderValue()
    {
        return StringDecryptor.decrypt("c44d5c48b3b60a515f52ebf712866f89", "dd2f4626e6e59ec0");
    }

	public static String getConfigEscapeToken()
    {
        return StringDecryptor.decrypt("0ba17ee69d07019e5b3ae3800b34e483", "dd2f4626e6e59ec0");
    }

	/**
	 * Appended directly to the target's parent path when downloadFileWithHeaders names its
	 * temporary file; getTempFilePrefix, used by downloadFile, passes the same arguments.
	 */
	public static String getRequestTempPrefix()
    {
        return StringDecryptor.decrypt("60f776f4840f10dc77b88251c4f60db3", "dd2f4626e6e59ec0");
    }

	/**
	 * Written before the MIME type on the second header line of a file part.
	 */
	public static String getFileTypePrefix()
    {
        return StringDecryptor.decrypt("c20df58f282c3d36aaa1b19032b30831", "dd2f4626e6e59ec0");
    }

	/**
	 * Key of a header that postMultipartForm always sends, with getMultipartFixedHeaderValue as
	 * its value.
	 */
	public static String getMultipartFixedHeaderName()
    {
        return StringDecryptor.decrypt("a864d1c4d471b10b3b4e2e50a2171543", "dd2f4626e6e59ec0");
    }

	/**
	 * Closes the quoted part of each part header line: after the key in value parts and after the
	 * file name in file parts.
	 */
	public static String getPartNameSuffix()
    {
        return StringDecryptor.decrypt("ae64e39b9f72ee7422494ef8519f99bb", "dd2f4626e6e59ec0");
    }

	public static String getCookieHeaderName()
    {
        return StringDecryptor.decrypt("cdc51048f575720652a590a1ed647407", "dd2f4626e6e59ec0");
    }

	/**
	 * Header key that configureConnection sets to the charset when it sends a JSON body;
	 * getWriteCharsetHeaderName passes the same arguments.
	 */
	public static String getConfigCharsetHeaderName()
    {
        return StringDecryptor.decrypt("933e61dfe1042b25bc7e3c46ac3ce243", "dd2f4626e6e59ec0");
    }

	/**
	 * When a cookie domain starts with this text, hostMatchesDomain removes exactly one leading
	 * character from it; getCookieListDomainPrefix passes the same arguments.
	 */
	public static String getCookieDomainPrefix()
    {
        return StringDecryptor.decrypt("e63f3b37a87cad02b88f66ca94eed9db", "dd2f4626e6e59ec0");
    }

	public static String getRequestTempSuffix()
    {
        return StringDecryptor.decrypt("24fc1634a77dbd045cb121b60efa7aad", "dd2f4626e6e59ec0");
    }

	public static String getConfigPairSeparator()
    {
        return StringDecryptor.decrypt("4fe0e5acf93905edec8bdd3d84dfac54", "dd2f4626e6e59ec0");
    }

	public static String getConfigJsonTypePrefix()
    {
        return StringDecryptor.decrypt("b833efbbf140c0f1b9f8803cabdc428418e042435a39eeb75920a8698f7785f6",
                "dd2f4626e6e59ec0");
    }

	public static String getUrlSecondTarget()
    {
        return StringDecryptor.decrypt("20720fab0351adb607f1d01820312a6e", "dd2f4626e6e59ec0");
    }

	/**
	 * Response header read for the next hop's location in downloadFileWithHeaders;
	 * getRedirectHeaderName passes the same arguments.
	 */
	public static String getDownloadRedirectHeaderName()
    {
        return StringDecryptor.decrypt("a6761e16102cdaeec8de3b0e40936cf1", "dd2f4626e6e59ec0");
    }

	/**
	 * Passing exactly this string to getCookiesFor discards the cookie manager instead of looking
	 * cookies up.
	 */
	public static String getClearCookiesKeyword()
    {
        return StringDecryptor.decrypt("c42bf6b2456402636899dc3f36f44039", "dd2f4626e6e59ec0");
    }

	public static String getFetchWithCookiesHeaderName()
    {
        return StringDecryptor.decrypt("cdc51048f575720652a590a1ed647407", "dd2f4626e6e59ec0");
    }

	public static String getDefaultHeaderName()
    {
        return StringDecryptor.decrypt("33e5b17885b5eb69decbb1938a73f1a7", "dd2f4626e6e59ec0");
    }

	public static String getConfigKeyValueSeparator()
    {
        return StringDecryptor.decrypt("8ae2556ddcd92a4a5273cf32dc50973b", "dd2f4626e6e59ec0");
    }

	/**
	 * Value for getDefaultHeaderName, set on every connection that openHttpConnection opens;
	 * getProxyDefaultHeaderValue passes the same arguments.
	 */
	public static String getDefaultHeaderValue()
    {
        return StringDecryptor.decrypt("e07f3601c108f4f146f55a001580d2f460b0b1fb22a4c00063389fcb812fe4e7103f6ed8965245cad4801773d7eae1fa",
                "dd2f4626e6e59ec0");
    }

	public static String getWriteKeyValueSeparator()
    {
        return StringDecryptor.decrypt("8ae2556ddcd92a4a5273cf32dc50973b", "dd2f4626e6e59ec0");
    }

	/**
	 * Starts each part header line; the field name follows it directly.
	 */
	public static String getPartHeaderPrefix()
    {
        return StringDecryptor.decrypt("a8c88089b3be259eec4b303b2cd4c4d9b9692695de829ee3c0941fc2c09c2c67176309e2b679ea7e371ec60a6bdd5039",
                "dd2f4626e6e59ec0");
    }

	/**
	 * Form field name for file parts when fileList splits into more than one entry, unless an
	 * entry names its own key.
	 */
	public static String getMultiFileFieldName()
    {
        return StringDecryptor.decrypt("f8483ba76e554adf3d9405b493bdc803", "dd2f4626e6e59ec0");
    }

	/**
	 * Multipart content type prefix; postMultipartForm appends the boundary to it directly.
	 */
	public static String getMultipartTypePrefix()
    {
        return StringDecryptor.decrypt("6d76929ea7d23405511c44f6f82f6962f5093ff8a92d17e1496f48c9d872bad1",
                "dd2f4626e6e59ec0");
    }

	public static String getSecondDefaultHeaderValue()
    {
        return StringDecryptor.decrypt("1d2cd59d167eac6eb90f0bbe2b57c768", "dd2f4626e6e59ec0");
    }

	/**
	 * Category added to the launch intent found for a candidate package.
	 */
	public static String getIntentCategory()
    {
        return StringDecryptor.decrypt("98a86ec81059c558931e2ea1c97d973e96743c63d3cad2a2ef5b56771c699063",
                "dd2f4626e6e59ec0");
    }

	public static String getCookieListSeparator()
    {
        return StringDecryptor.decrypt("870849b39bf71292070a4c84adc22779", "dd2f4626e6e59ec0");
    }

	public static String getSecondDefaultHeaderName()
    {
        return StringDecryptor.decrypt("0bd658f1807a41a313aca8751e9b6ed2", "dd2f4626e6e59ec0");
    }

	/**
	 * Written between the field name and the file's name in a file part header.
	 */
	public static String getFileNamePrefix()
    {
        return StringDecryptor.decrypt("072240acaf79ca68be7188b1383a9d8a", "dd2f4626e6e59ec0");
    }

	public static String getMultipartEscapeToken()
    {
        return StringDecryptor.decrypt("0ba17ee69d07019e5b3ae3800b34e483", "dd2f4626e6e59ec0");
    }

	public static String getProxyCookieHeaderName()
    {
        return StringDecryptor.decrypt("cdc51048f575720652a590a1ed647407", "dd2f4626e6e59ec0");
    }

	public static String getCookieNameValueSeparator()
    {
        return StringDecryptor.decrypt("8ae2556ddcd92a4a5273cf32dc50973b", "dd2f4626e6e59ec0");
    }

	public static String getWriteEscapeSource()
    {
        return StringDecryptor.decrypt("20720fab0351adb607f1d01820312a6e", "dd2f4626e6e59ec0");
    }

	public static String getMultipartPairSeparator()
    {
        return StringDecryptor.decrypt("4fe0e5acf93905edec8bdd3d84dfac54", "dd2f4626e6e59ec0");
    }

	public static String getWriteCharsetHeaderName()
    {
        return StringDecryptor.decrypt("933e61dfe1042b25bc7e3c46ac3ce243", "dd2f4626e6e59ec0");
    }

	public static String getCookieListDomainPrefix()
    {
        return StringDecryptor.decrypt("e63f3b37a87cad02b88f66ca94eed9db", "dd2f4626e6e59ec0");
    }

	/**
	 * Candidate package names, joined by getPackageListSeparator, that createLaunchIntent tries in
	 * order.
	 */
	public static String getCandidatePackages()
    {
        return StringDecryptor.decrypt("4f3e26faa0349e9f73b66b6a1233debffc0ebf6e7a6b947e3120697c33b85df0125e4c2638b3a68377de14f03d40b9250b9421a3d8ef3db08e98f4f7a15106bc01354a46cf043248971e490c665429a00be97d4e1ae43ea6cfcab10fbda8d5edf64c178db552acba279afa43f0ceed839c66f0609dc9284ce1b4204afeac98b0d6e093f2e80ff4c00f718c587e1296b626cfe1ae1c483c6265a0305347fbf5846da99b9975937cdf282107c74447170ca6535115788a7331cd242409ee21e49b2cbf5e400e7ea44c51e8591625b29970ec9398bbad35518772a16d74ecf88b06e000fce1594ff605098b2351c1786b6cbbf76526c54f06ab0b643d1ea3c944d9773e497657b23aa84800105691d4ea2f8f2a66e3685646a1987337272277e91d",
                "dd2f4626e6e59ec0");
    }

	public static String getTempFileSuffix()
    {
        return StringDecryptor.decrypt("24fc1634a77dbd045cb121b60efa7aad", "dd2f4626e6e59ec0");
    }

	/**
	 * Passing exactly this string to getCookiesFor returns every stored cookie regardless of
	 * domain.
	 */
	public static String getAllCookiesKeyword()
    {
        return StringDecryptor.decrypt("764129968d1084890a05440b1c20c81c", "dd2f4626e6e59ec0");
    }

	public static String getRedirectHeaderName()
    {
        return StringDecryptor.decrypt("a6761e16102cdaeec8de3b0e40936cf1", "dd2f4626e6e59ec0");
    }

	/**
	 * Written before the boundary to open each part, and both before and after it on the closing
	 * line.
	 */
	public static String getBoundaryDelimiter()
    {
        return StringDecryptor.decrypt("3cd5c35306046cf3e7e282c982f7abaf", "dd2f4626e6e59ec0");
    }

	public static String getMultipartKeyValueSeparator()
    {
        return StringDecryptor.decrypt("8ae2556ddcd92a4a5273cf32dc50973b", "dd2f4626e6e59ec0");
    }

	public static String getMultipartEscapeSource()
    {
        return StringDecryptor.decrypt("20720fab0351adb607f1d01820312a6e", "dd2f4626e6e59ec0");
    }

	/**
	 * Action set on every intent that createLaunchIntent returns, replacing whatever action a
	 * package's launch intent carried.
	 */
	public static String getIntentAction()
    {
        return StringDecryptor.decrypt("96e71e1740094fb2f1027bb66423495dccc657ba9282f5a44abcb70ca908b327",
                "dd2f4626e6e59ec0");
    }

	/**
	 * Line break that ends every multipart line, including the blank line between part headers and
	 * part content.
	 */
	public static String getPartLineBreak()
    {
        return StringDecryptor.decrypt("bd5dcc80d94a097581a864dcecaf048f", "dd2f4626e6e59ec0");
    }

	public static String getProxyDefaultHeaderValue()
    {
        return StringDecryptor.decrypt("e07f3601c108f4f146f55a001580d2f460b0b1fb22a4c00063389fcb812fe4e7103f6ed8965245cad4801773d7eae1fa",
                "dd2f4626e6e59ec0");
    }

	public static String getTempFilePrefix()
    {
        return StringDecryptor.decrypt("60f776f4840f10dc77b88251c4f60db3", "dd2f4626e6e59ec0");
    }

	public static String getMultipartHeaderListSeparator()
    {
        return StringDecryptor.decrypt("6cd9f8acd7d47a1cf55e2aba2cc19a37", "dd2f4626e6e59ec0");
    }

    /**
     * Returns 0 after the body has been copied to a temporary file and moved onto filePath, 1 when
     * an existing file is kept because overwrite is false and its length equals the server's
     * Content-Length, and -1 when the URL, connection, temporary file or copy fails. No custom
     * headers, cookies or timeouts are applied, and redirects are left to URLConnection's own
     * handling.
     */
    public static int downloadFile(final String urlStr, final String filePath, final boolean overwrite)
    {
        FileUtils.createParentDirs(filePath, false);
        final File file = new File(filePath);
        // The random long makes clashes between temporary names of downloads into the same
        // directory unlikely; the target itself is replaced only after a complete copy.
        final File fileTmp = new File(file.getParent() + HttpUtils.getTempFilePrefix() + (new Random()).nextLong() + HttpUtils.getTempFileSuffix());
        URLConnection connection = null;
        try
        {
            // openConnection does not contact the server, but getContentLength below does, so the
            // size check already sends the request; an unknown length is -1, never equals a file
            // length, and the file is then downloaded again.
            connection = new URL(prepareUrl(urlStr)).openConnection();
            // configureSsl has to run before the connection connects, which the getContentLength
            // call below triggers.
            if (connection instanceof HttpsURLConnection)
                configureSsl((HttpsURLConnection) connection);
            // skip when the local file already has the remote size
            if (file.exists() && !overwrite && connection.getContentLength() == file.length())
                return 1;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Null here means the URL or connection step failed above; getInputStream also throws for
        // HTTP error statuses, which likewise ends in -1.
        if (connection == null)
            return -1;
        InputStream inputStream;
        try
        {
            inputStream = connection.getInputStream();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -1;
        }
        try
        {
            // createNewFile returns false rather than throwing when the name already exists; the
            // FileOutputStream below truncates it in either case.
            fileTmp.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return -1;
        }
        int result = 0;
        OutputStream outputStream = null;
        try
        {
            // Copies in 1024-byte chunks until read returns -1; a read or write failure deletes
            // the partial temporary file and sets the result to -1.
            final int BUFFER_SIZE = 1024;
            final byte[] buffer = new byte[BUFFER_SIZE];
            outputStream = new FileOutputStream(fileTmp);
            int count;
            while ((count = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, count);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                fileTmp.delete();
            }
            catch (Exception innerEx)
            {
                e.printStackTrace();
            }
            result = -1;
        }
        finally
        {
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Only a complete copy replaces the target: the old file is deleted first and the
        // temporary file is then renamed onto its path.
        if (result == 0)
        {
            if (file.exists())
                file.delete();
            try
            {
                fileTmp.renameTo(file);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends an optional body and extra headers, follows up to nine redirects by hand while
     * collecting cookies, and writes a final 200 body to filePath through a temporary file.
     * Returns 0 when written, 1 when an existing file of matching size is kept because overwrite
     * is false, and -1 for any other final status or any exception.
     */
    public static int downloadFileWithHeaders(String urlStr, String filePath, boolean overwrite, String postBody, String charset, String cookieHeader, boolean useCookies, String headers)
    {
        FileUtils.createParentDirs(filePath, false);
        final File file = new File(filePath);
        final File fileTmp = new File(file.getParent() + HttpUtils.getRequestTempPrefix() + (new Random()).nextLong() + HttpUtils.getRequestTempSuffix());
        try
        {
            URL url = new URL(prepareUrl(urlStr));
            HttpURLConnection connection = openHttpConnection(url);
            // Each entry is name=value split at its first '=' and trimmed, and entries without '='
            // are ignored; for example " Accept = x=y " sends header Accept with value x=y.
            if (headers != null)
            {
                // add supplied headers
                String[] headerDefinitions = headers.split(HttpUtils.getDownloadHeaderListSeparator());
                for (String headerDefinition : headerDefinitions)
                {
                    final int splitIdx = headerDefinition.indexOf('=');
                    if (splitIdx != -1)
                        connection.setRequestProperty(headerDefinition.substring(0, splitIdx).trim(), headerDefinition.substring(splitIdx + 1).trim());
                }
            }
            // An explicit cookieHeader wins; stored cookies are added only when none is given and
            // useCookies is true.
            if (cookieHeader != null)
                connection.setRequestProperty(HttpUtils.getDownloadCookieHeaderName(), cookieHeader);
            else if (useCookies)
                addCookies(connection, url.toURI());
            // Captured before configureConnection because getRequestProperties throws
            // IllegalStateException once connected; redirect hops replay these headers, which
            // therefore exclude the body headers that configureConnection adds.
            final Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            // Sends the body, if any, and connects with automatic redirects off, so the loop below
            // sees 3xx statuses.
            configureConnection(connection, postBody, charset);
            // handle redirects (storing the cookies)
            int responseCode = connection.getResponseCode();
            int redirectCount = 0;
            // Statuses 300 to 399 continue the loop; redirectCount is 0 to 8 before each hop, so
            // at most nine hops are followed, and a tenth redirect status falls through to the -1
            // branch.
            while (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST && redirectCount <= 8)
            {
                // Cookies from every redirect response are stored, even when useCookies is false.
                getCookieManager().put(url.toURI(), connection.getHeaderFields());
                final String relocationStr = connection.getHeaderField(HttpUtils.getDownloadRedirectHeaderName());
                if (relocationStr != null)
                {
                    // Resolves a relative location against the current URL, then applies
                    // prepareUrl as for the first request.
                    String strUrl = UrlUtils.resolve(url.toURI(), relocationStr);
                    URL location = new URL(prepareUrl(strUrl));
                    connection.disconnect();
                    // The new hop has no proxy and carries the captured headers; when any stored
                    // cookie matches, addCookies then sets the cookie header, replacing a copied
                    // value under the same key.
                    connection = openRedirectHop(location, null, connection, requestHeaders);
                    url = location;
                    addCookies(connection, url.toURI());
                    // No body is resent after a redirect, so every hop is a GET.
                    configureConnection(connection, null, charset);
                    responseCode = connection.getResponseCode();
                    redirectCount++;
                }
                else
                    break;
            }
            // Any final status other than 200, including a 3xx without a location header, returns
            // -1.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                if (useCookies)
                    getCookieManager().put(url.toURI(), connection.getHeaderFields());
                final InputStream inputStream = connection.getInputStream();
                // available() counts only the bytes readable without blocking, which may be fewer
                // than the whole body; a match on it or on Content-Length keeps the existing file.
                if (file.exists() && !overwrite
                        && (inputStream.available() == file.length() || connection.getContentLength() == file.length()))
                {
                    if (inputStream != null)
                        inputStream.close();
                    return 1;
                }
                fileTmp.createNewFile();
                final int BUFFER_SIZE = 1024;
                final byte[] buffer = new byte[BUFFER_SIZE];
                final OutputStream outputStream = new FileOutputStream(fileTmp);
                // Both streams are closed even if the copy throws, and the outer catch then
                // deletes the temporary file.
                try
                {
                    int count;
                    while ((count = inputStream.read(buffer)) != -1)
                        outputStream.write(buffer, 0, count);
                }
                finally
                {
                    inputStream.close();
                    outputStream.close();
                }
                // The old file is removed only after the whole body has been copied.
                if (file.exists())
                    file.delete();
                fileTmp.renameTo(file);
            }
            else
                return -1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                fileTmp.delete();
            }
            catch (Exception innerEx)
            {
                e.printStackTrace();
            }
            return -1;
        }
        return 0;
    }

	/**
	 * Fetches a URL as text with the fixed headers from openHttpConnection and no timeouts set, so
	 * the connection defaults apply; returns null for a final status other than 200 or on any
	 * failure.
	 */
	public static String fetchText(final String urlStr, final String postBody, final String encoding)
    {
        String page;
        // Only this method substitutes a default; the other fetch methods pass charset on as
        // given, and a null charset there makes readResponse return null once a 200 arrives.
        final String charset = (encoding == null ? HttpUtils.getDefaultCharset() : encoding);
        try
        {
            URL url = new URL(prepareUrl(urlStr));
            HttpURLConnection connection = openHttpConnection(url);
            // With useCookies false, cookies of the final response are not stored, though redirect
            // hops inside readResponse still record theirs.
            page = readResponse(url, connection, null, postBody, charset, false, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

	/**
	 * Like fetchText, with connect and read timeouts and an optional literal cookie header; stored
	 * cookies are not added to the first request.
	 */
	public static String fetchTextWithHeader(final String urlStr, final String postBody, final String charset, final String cookieHeader)
    {
        String page;
        try
        {
            URL url = new URL(prepareUrl(urlStr));
            HttpURLConnection connection = openHttpConnection(url);
            // Timeouts are in milliseconds, so 20000 is 20 seconds, and openRedirectHop copies
            // both values to every hop.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (cookieHeader != null)
                connection.setRequestProperty(HttpUtils.getFetchCookieHeaderName(), cookieHeader);
            page = readResponse(url, connection, null, postBody, charset, false, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

	/**
	 * Adds stored cookies to the first request when no cookieHeader is given and useCookies is
	 * true, and with useCookies also stores the final response's cookies.
	 */
	public static String fetchTextWithHeaders(final String urlStr, final String postBody, final String charset, final String cookieHeader, final boolean useCookies)
    {
        String page;
        try
        {
            URL url = new URL(prepareUrl(urlStr));
            HttpURLConnection connection = openHttpConnection(url);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (cookieHeader != null)
                connection.setRequestProperty(HttpUtils.getFetchWithCookiesHeaderName(), cookieHeader);
            else if (useCookies)
                addCookies(connection, url.toURI());
            page = readResponse(url, connection, null, postBody, charset, false, useCookies);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

	/**
	 * Fetches text through an optional HTTP proxy with caller-chosen timeouts and extra headers;
	 * readResponse reuses the proxy for every redirect hop. Returns null on any failure, including
	 * a proxy port that is not a number or a URL whose connection is not an HttpURLConnection.
	 */
	public static String fetchTextViaProxy(final String urlStr, final String postBody, final String charset, final String cookieHeader, final boolean useCookies, final String headers, int connectTimeout, int readTimeout, final String proxyStr)
    {
        String page;
        try
        {
            URL url = new URL(prepareUrl(urlStr));
            URLConnection connection;
            Proxy proxy = null;
            if (proxyStr == null)
                connection = url.openConnection();
            else
            {
                // proxy given as host or host:port
                String proxyHost = proxyStr;
                // For "h:3128" the host is "h" and the port is 3128; for "h" the whole string is
                // the host and the port is 80.
                int splitIdx = proxyStr.indexOf(':');
                final int proxyPort = (splitIdx != -1 ? Integer.parseInt(proxyStr.substring(splitIdx + 1)) : 80);
                if (splitIdx != -1)
                    proxyHost = proxyStr.substring(0, splitIdx);
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                connection = url.openConnection(proxy);
            }
            // The cast throws ClassCastException for non-HTTP schemes, and the catch turns that
            // into null.
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestProperty(HttpUtils.getProxyDefaultHeaderName(), HttpUtils.getProxyDefaultHeaderValue());
            httpConnection.setRequestProperty(HttpUtils.getProxySecondHeaderName(), HttpUtils.getProxySecondHeaderValue());
            // Both timeouts are in milliseconds; zero means wait indefinitely, as URLConnection
            // defines.
            httpConnection.setConnectTimeout(connectTimeout);
            httpConnection.setReadTimeout(readTimeout);
            // Supplied headers are set after the two fixed ones, so a supplied header with the
            // same key replaces its value.
            if (headers != null)
            {
                // add supplied headers
                String[] headerDefinitions = headers.split(HttpUtils.getProxyHeaderListSeparator());
                for (String headerDefinition : headerDefinitions)
                {
                    final int splitIdx = headerDefinition.indexOf('=');
                    if (splitIdx != -1)
                        httpConnection.setRequestProperty(headerDefinition.substring(0, splitIdx).trim(), headerDefinition.substring(splitIdx + 1).trim());
                }
            }
            if (cookieHeader != null)
                httpConnection.setRequestProperty(HttpUtils.getProxyCookieHeaderName(), cookieHeader);
            else if (useCookies)
                addCookies(httpConnection, url.toURI());
            page = readResponse(url, httpConnection, proxy, postBody, charset, false, useCookies);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

	/**
	 * Same as postMultipartForm with no extra headers.
	 */
	public static String postMultipart(Context context, final String urlStr, final String kwargs, final String fileList, final String charset)
    {
        return postMultipartForm(context, urlStr, kwargs, fileList, charset, null);
    }

    /**
     * Uploads kwargs as text parts and the files named in fileList as file parts in one multipart
     * POST, and returns the response body with line breaks removed, or null on failure. The
     * connection is used directly: no fixed default headers, no configureSsl, no cookies, and
     * redirects are left to HttpURLConnection.
     */
    public static String postMultipartForm(Context context, final String urlStr, final String kwargs, final String fileList, final String charset, final String headers)
    {
        String page = null;
        try
        {
            final URL url = new URL(prepareUrl(urlStr));
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(HttpUtils.getMultipartRequestMethod());
            connection.setRequestProperty(HttpUtils.getMultipartFixedHeaderName(), HttpUtils.getMultipartFixedHeaderValue());
            connection.setRequestProperty(HttpUtils.getMultipartCharsetHeaderName(), charset);
            final String boundary = HttpUtils.getMultipartBoundary();
            connection.setRequestProperty(HttpUtils.getMultipartTypeHeaderName(), HttpUtils.getMultipartTypePrefix() + boundary);
            if (headers != null)
            {
                // add supplied headers
                String[] headerDefinitions = headers.split(HttpUtils.getMultipartHeaderListSeparator());
                for (String headerDefinition : headerDefinitions)
                {
                    final int splitIdx = headerDefinition.indexOf('=');
                    if (splitIdx != -1)
                        connection.setRequestProperty(headerDefinition.substring(0, splitIdx).trim(), headerDefinition.substring(splitIdx + 1).trim());
                }
            }
            // Opening the output stream starts the request, so every request property must be set
            // before this line.
            final DataOutputStream request = new DataOutputStream(connection.getOutputStream());
            final String escapeToken = HttpUtils.getMultipartEscapeToken();
            final String paramDelimiter = HttpUtils.getMultipartPairSeparator();
            final String nameSuffix = HttpUtils.getPartNameSuffix();
            // one form part per key/value pair
            for (String kvp : kwargs.replace(HttpUtils.getMultipartEscapeSource(), escapeToken).split(paramDelimiter))
            {
                final String headerPrefix = HttpUtils.getPartHeaderPrefix();
                final String lineBreak = HttpUtils.getPartLineBreak();
                final String delimiter = HttpUtils.getBoundaryDelimiter();
                final int splitIdx = kvp.indexOf(getMultipartKeyValueSeparator());
                if (splitIdx != -1)
                {
                    // writeBytes keeps only the low byte of each char, so the boundary and the key
                    // are written one byte per char, while the value below is encoded with
                    // charset.
                    request.writeBytes(delimiter + boundary + lineBreak);
                    request.writeBytes(headerPrefix + kvp.substring(0, splitIdx) + nameSuffix + lineBreak);
                    request.writeBytes(lineBreak);
                    String vStr = kvp.substring(splitIdx + 1).replace(escapeToken, paramDelimiter);
                    request.write(vStr.getBytes(charset));
                    request.writeBytes(lineBreak);
                }
            }
            {
                final String headerPrefix = HttpUtils.getPartHeaderPrefix();
                final String lineBreak = HttpUtils.getPartLineBreak();
                final String delimiter = HttpUtils.getBoundaryDelimiter();
                request.writeBytes(delimiter + boundary + lineBreak);
                // The boundary before the first file part is written unconditionally; if no listed
                // file exists, it is followed directly by the closing boundary.
                final String[] fileInfo = StringSplitter.splitOnChar(fileList, '|');
                // One entry uses the single-file field name and two or more use the multi-file
                // name; an entry of the form key, newline, path overrides the name for that entry.
                String keyName = HttpUtils.getSingleFileFieldName();
                if (fileInfo.length > 1)
                    keyName = HttpUtils.getMultiFileFieldName();
                boolean writeSeparator = false;
                for (String fileEntry : fileInfo)
                {
                    String keyNameEx = keyName;
                    int splitIdx = fileEntry.indexOf('\n'); // use '\n' as separator of key : value
                    if (splitIdx != -1)
                    {
                        keyNameEx = fileEntry.substring(0, splitIdx).trim();
                        fileEntry = fileEntry.substring(splitIdx + 1).trim();
                    }
                    // Paths are resolved through ResourceHelper against the context, and files
                    // that do not exist are skipped without error.
                    File f = new File(ResourceHelper.resolvePath(context, fileEntry));
                    if (f.exists())
                    {
                        // writeSeparator gives the second and later file parts a boundary of their
                        // own, because the first uses the one written above.
                        if (writeSeparator)
                            request.writeBytes(delimiter + boundary + lineBreak);
                        // This header is encoded with charset, unlike the headers of value parts,
                        // so non-ASCII file names keep their characters.
                        request.write((headerPrefix + keyNameEx + HttpUtils.getFileNamePrefix() + f.getName() + nameSuffix + lineBreak + HttpUtils.getFileTypePrefix() + CommonUtils.getMimeType(f) + lineBreak).getBytes(charset));
                        request.writeBytes(lineBreak);
                        final FileInputStream fileInputStream = new FileInputStream(f);
                        // Streams each file in 8192-byte chunks; the file is closed even when a
                        // write fails, and the outer catch then returns null.
                        final int bufferSize = 8192;
                        final byte[] buffer = new byte[bufferSize];
                        int bytesRead;
                        try
                        {
                            while ((bytesRead = fileInputStream.read(buffer)) != -1)
                            {
                                request.write(buffer, 0, bytesRead);
                            }
                        }
                        finally
                        {
                            fileInputStream.close();
                        }
                        request.writeBytes(lineBreak);
                        writeSeparator = true;
                    }
                }
                // Closing line: the boundary with the delimiter on both sides.
                request.writeBytes(delimiter + boundary + delimiter + lineBreak);
                request.flush();
                // getInputStream throws for an error status, and the outer catch turns that into
                // null.
                final InputStream is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, charset);
                BufferedReader rd = new BufferedReader(isr);
                // readLine drops line terminators, so a two-line body comes back as one string
                // with its lines joined.
                page = "";
                try
                {
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        page += line;
                    }
                    request.close();
                    is.close();
                }
                catch (Exception e)
                {
                    // keep what was read so far
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            page = null;
        }
        return page;
    }

    /**
     * Returns the decoded body only for a final 200 response. Any other status, and any exception,
     * yields null. The redirect handling matches downloadFileWithHeaders; each hop goes through
     * proxy (null for none) with the first request's timeouts and headers.
     */
    private static String readResponse(URL url, HttpURLConnection connection, final Proxy proxy, final String postBody, final String charset, final boolean encodeKVPs, final boolean useCookies)
    {
        StringBuffer sb = null;
        try
        {
            // Captured before writeFormBody connects, since getRequestProperties throws
            // IllegalStateException after connecting; it holds the fixed and caller headers but
            // not the body headers, so redirect hops replay only the former.
            final Map<String, List<String>> requestHeaders = connection.getRequestProperties();
            writeFormBody(connection, postBody, charset, encodeKVPs); // side-effect connect
            // handle redirects (storing the cookies)
            int responseCode = connection.getResponseCode();
            int redirectCount = 0;
            // Loops while the status is 300 to 399 and redirectCount is at most 8, so at most nine
            // hops; each redirect response's cookies are stored whether or not useCookies is set.
            while (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST && redirectCount <= 8)
            {
                getCookieManager().put(url.toURI(), connection.getHeaderFields());
                final String relocationStr = connection.getHeaderField(HttpUtils.getRedirectHeaderName());
                if (relocationStr != null)
                {
                    String strUrl = UrlUtils.resolve(url.toURI(), relocationStr);
                    // Resolves the location against the current URL and applies prepareUrl, as for
                    // the first request.
                    URL location = new URL(prepareUrl(strUrl));
                    connection.disconnect();
                    // Passing proxy keeps every hop on the same route as the first request; null
                    // means a direct connection.
                    connection = openRedirectHop(location, proxy, connection, requestHeaders);
                    addCookies(connection, location.toURI());
                    // Hops send no body, so they use the default method, and writeFormBody keeps
                    // automatic redirects off for them too.
                    writeFormBody(connection, null, charset, false); // side-effect connect
                    responseCode = connection.getResponseCode();
                    redirectCount++;
                    // url is updated last, so the next iteration stores cookies and resolves
                    // locations against the hop just made.
                    url = location;
                }
                else
                    break;
            }
            // Any status other than 200 after the loop, such as 304, 404 or a 3xx without a
            // location, yields null.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                if (useCookies)
                    getCookieManager().put(url.toURI(), connection.getHeaderFields());
                // Read data
                final InputStream inputStream = connection.getInputStream();
                // A null charset throws here before sb exists, so the result is null; an exception
                // later in the read leaves sb holding the text read so far, and that partial text
                // is returned.
                final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                BufferedReader br = new BufferedReader(inputStreamReader);
                sb = new StringBuffer();
                final int BUFFER_SIZE = 512;
                int count;
                char buffer[] = new char[BUFFER_SIZE];
                // Reader.read returns -1 at end of stream and never 0 for a non-empty buffer, so
                // the > 0 test stops exactly at the end.
                while ((count = br.read(buffer)) > 0)
                {
                    sb.append(buffer, 0, count);
                }
                // release resources
                inputStream.close();
                inputStreamReader.close();
                br.close();
            }
            else
                sb = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return (sb == null ? null : sb.toString());
    }

    /**
     * Opens without connecting and sets two fixed headers; callers may still replace them with
     * setRequestProperty until the connection connects.
     */
    private static HttpURLConnection openHttpConnection(URL url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty(HttpUtils.getDefaultHeaderName(), HttpUtils.getDefaultHeaderValue());
        connection.setRequestProperty(HttpUtils.getSecondDefaultHeaderName(), HttpUtils.getSecondDefaultHeaderValue());
        return connection;
    }

    /**
     * Opens a redirect hop through proxy (null for none) with the previous connection's timeouts
     * and the first request's headers.
     */
    private static HttpURLConnection openRedirectHop(URL location, Proxy proxy, HttpURLConnection previous, Map<String, List<String>> headers) throws IOException
    {
        // The hop is built from scratch, so settings not copied here, such as SSL, caching and
        // redirect handling, come later from configureConnection or writeFormBody.
        HttpURLConnection connection = (HttpURLConnection) (proxy == null ? location.openConnection() : location.openConnection(proxy));
        connection.setConnectTimeout(previous.getConnectTimeout());
        connection.setReadTimeout(previous.getReadTimeout());
        // addRequestProperty appends each captured value, so a header with several values keeps
        // all of them on the new hop.
        for (Map.Entry<String, List<String>> header : headers.entrySet())
            for (String value : header.getValue())
                connection.addRequestProperty(header.getKey(), value);
        return connection;
    }

    /**
     * Prepares and connects a connection: applies configureSsl for HTTPS, turns off caching and
     * automatic redirects, and when postBody is non-null sends it either as JSON or as key/value
     * form data. After a body is written the connection is already connected, and the final
     * connect() has no effect.
     */
    private static void configureConnection(HttpURLConnection connection, final String postBody, final String charset) throws IOException
    {
        if (connection instanceof HttpsURLConnection)
        {
            configureSsl((HttpsURLConnection) connection);
        }
        connection.setUseCaches(false);
        // Automatic redirects are off so that callers see 3xx statuses and can store cookies on
        // each hop.
        connection.setInstanceFollowRedirects(false);
        if (postBody != null)
        {
            connection.setDoOutput(true);
            connection.setRequestMethod(HttpUtils.getConfigRequestMethod());
            // write to output stream
            final String nonTrimmedPostBody = postBody;
            final String trimmedPostBody = nonTrimmedPostBody.trim();
            final int firstCharIdx0 = trimmedPostBody.indexOf('{');
            final int firstCharIdx1 = trimmedPostBody.indexOf('[');
            // Only a first non-blank character of '{' or '[' selects JSON: " [1,2]" goes as JSON,
            // while "a=1&b={}" goes as form data because its '{' is not at index 0.
            final boolean posseComplexJson = (firstCharIdx0 == 0 || firstCharIdx1 == 0); // assume JSON object or array
            final String contentTypeKey = HttpUtils.getConfigTypeHeaderName();
            if (!posseComplexJson)
            {
                connection.setRequestProperty(contentTypeKey, HttpUtils.getConfigFormType());
                OutputStream localOutputStream = connection.getOutputStream();
                final String sourceToken = HttpUtils.getConfigEscapeSource();
                final String markerToken = HttpUtils.getConfigEscapeToken();
                // The escape source is hidden behind the marker before the untrimmed body is split
                // on the pair separator, which split treats as a regular expression, so it cannot
                // break a pair apart.
                final String[] kvs = nonTrimmedPostBody.replace(sourceToken, markerToken).split(HttpUtils.getConfigPairSeparator());
                for (int i = 0; i < kvs.length; i++)
                {
                    String kvp = kvs[i];
                    int nameEnd = kvp.indexOf(getConfigKeyValueSeparator());
                    // Pairs without the key/value separator are dropped. The key and the first
                    // character of the separator are written in the platform default charset, the
                    // value in charset after the marker becomes the escape replacement, and pairs
                    // after the first are joined with '&'.
                    if (nameEnd != -1)
                    {
                        String replace = HttpUtils.getConfigEscapeReplacement();
                        if (i == 0)
                        {
                            localOutputStream.write(kvp.substring(0, nameEnd + 1).getBytes());
                            localOutputStream.write(kvp.substring(nameEnd + 1).replace(markerToken, replace).getBytes(charset));
                        }
                        else
                        {
                            localOutputStream.write('&');
                            localOutputStream.write(kvp.substring(0, nameEnd + 1).getBytes());
                            localOutputStream.write(kvp.substring(nameEnd + 1).replace(markerToken, replace).getBytes(charset));
                        }
                    }
                }
                localOutputStream.flush();
                localOutputStream.close();
            }
            else
            {
                // The JSON branch sends the untrimmed body followed by the line separator that
                // println appends.
                connection.setRequestProperty(HttpUtils.getConfigCharsetHeaderName(), charset);
                connection.setRequestProperty(contentTypeKey, HttpUtils.getConfigJsonTypePrefix() + charset);
                PrintWriter postWriter = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), charset));
                postWriter.println(postBody);
                postWriter.flush();
                postWriter.close();
            }
        }
        // For a request without a body this opens the connection; when a body was written, the
        // output stream already did so and this call has no effect.
        connection.connect();
    }

    /**
     * Same steps and body rules as configureConnection, with one more option: when encodeKVPs is
     * true, each value passes through UrlEncoder.encode and markers become the pair separator text
     * instead of the escape replacement.
     */
    private static void writeFormBody(HttpURLConnection connection, final String postBody, final String charset, boolean encodeKVPs) throws IOException
    {
        if (connection instanceof HttpsURLConnection)
        {
            configureSsl((HttpsURLConnection) connection);
        }
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(false);
        if (postBody != null)
        {
            connection.setDoOutput(true);
            connection.setRequestMethod(HttpUtils.getWriteRequestMethod());
            // write to output stream
            final String nonTrimmedPostBody = postBody;
            final String trimmedPostBody = nonTrimmedPostBody.trim();
            final int firstCharIdx0 = trimmedPostBody.indexOf('{');
            final int firstCharIdx1 = trimmedPostBody.indexOf('[');
            final boolean posseComplexJson = (firstCharIdx0 == 0 || firstCharIdx1 == 0); // assume JSON object or array
            final String contentTypeKey = HttpUtils.getWriteTypeHeaderName();
            if (!posseComplexJson)
            {
                connection.setRequestProperty(contentTypeKey, HttpUtils.getWriteFormType());
                OutputStream os = connection.getOutputStream();
                String placeholderToken = HttpUtils.getWriteEscapeSource();
                String markerToken = HttpUtils.getWriteEscapeToken();
                String body = nonTrimmedPostBody.replace(placeholderToken, markerToken);
                String separatorKVPs = HttpUtils.getWritePairSeparator();
                final String[] kvs = body.split(separatorKVPs);
                String separatorKV = HttpUtils.getWriteKeyValueSeparator();
                // In this branch each key, separator character and encoded value is collected
                // first and written in one call, in the platform default charset rather than
                // charset.
                if (encodeKVPs)
                {
                    StringBuffer kvpBuffer = new StringBuffer();
                    for (int i = 0; i < kvs.length; i++)
                    {
                        String kvp = kvs[i];
                        int nameEnd = kvp.indexOf(separatorKV);
                        if (nameEnd != -1)
                        {
                            if (i == 0)
                            {
                                kvpBuffer.append(kvs[i].substring(0, nameEnd + 1));
                                String s = kvs[i].substring(nameEnd + 1);
                                // The marker turns back into the pair separator before encoding,
                                // so a value that held the escape source is sent as the encoded
                                // separator text.
                                kvpBuffer.append(UrlEncoder.encode(s.replace(markerToken, separatorKVPs)));
                            }
                            else
                            {
                                kvpBuffer.append('&');
                                kvpBuffer.append(kvs[i].substring(0, nameEnd + 1));
                                String s = kvs[i].substring(nameEnd + 1);
                                kvpBuffer.append(UrlEncoder.encode(s.replace(markerToken, separatorKVPs)));
                            }
                        }
                    }
                    os.write(kvpBuffer.toString().getBytes());
                }
                else
                {
                    // Without encoding, each pair is written as soon as it is found, just as in
                    // configureConnection's form branch.
                    for (int i = 0; i < kvs.length; i++)
                    {
                        String kvp = kvs[i];
                        int nameEnd = kvp.indexOf(separatorKV);
                        if (nameEnd != -1)
                        {
                            String replace = HttpUtils.getWriteEscapeReplacement();
                            if (i == 0)
                            {
                                os.write(kvp.substring(0, nameEnd + 1).getBytes());
                                os.write(kvp.substring(nameEnd + 1).replace(markerToken, replace).getBytes(charset));
                            }
                            else
                            {
                                os.write('&');
                                os.write(kvp.substring(0, nameEnd + 1).getBytes());
                                os.write(kvp.substring(nameEnd + 1).replace(markerToken, replace).getBytes(charset));
                            }
                        }
                    }
                }
                os.flush();
                os.close();
            }
            else
            {
                connection.setRequestProperty(HttpUtils.getWriteCharsetHeaderName(), charset);
                connection.setRequestProperty(contentTypeKey, HttpUtils.getWriteJsonTypePrefix() + charset);
                PrintWriter postWriter = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), charset));
                postWriter.println(postBody);
                postWriter.flush();
                postWriter.close();
            }
        }
        connection.connect();
    }

    // applies two fixed substitutions to the URL before it is opened
    private static String prepareUrl(final String urlStr)
    {
        // The second replace runs on the output of the first, so text produced by the first
        // replacement can itself match the second target; a null urlStr throws
        // NullPointerException.
        return urlStr.replace(HttpUtils.getUrlFirstTarget(), HttpUtils.getUrlFirstReplacement()).replace(HttpUtils.getUrlSecondTarget(), HttpUtils.getUrlSecondReplacement());
    }

    /**
     * Builds one cookie header from every stored cookie whose domain matches the URI's host, and
     * sets it only when at least one matched, so otherwise a header already on the connection
     * stays. Any exception, such as a URI without a host or a cookie without a domain, is printed
     * and leaves the connection unchanged.
     */
    public static void addCookies(HttpURLConnection connection, URI uri)
    {
        try
        {
            CookieStore cookieStore = getCookieManager().getCookieStore();
            String cookies = "";
            // Lower-casing both host and domain makes the match case-insensitive.
            final String refHost = uri.getHost().toLowerCase();
            for (HttpCookie cookie : cookieStore.getCookies())
            {
                final String domain = cookie.getDomain().toLowerCase();
                if (hostMatchesDomain(refHost, domain, HttpUtils.getCookieDomainPrefix()))
                    cookies += cookie.getName() + HttpUtils.getCookieNameValueSeparator() + cookie.getValue() + HttpUtils.getCookieTerminator();
            }
            if (cookies.length() > 0)
                connection.setRequestProperty(HttpUtils.getCookieHeaderName(), cookies);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // special keywords return all stored cookies or clear the store
    public static String getCookiesFor(final String refUrl)
    {
        // Null yields null before any keyword test.
        if (refUrl == null)
            return null;
        final String separator = HttpUtils.getCookieListSeparator();
        final String nameValueSeparator = HttpUtils.getCookieListNameValueSeparator();
        // The all-cookies keyword lists every stored cookie regardless of domain, each as name,
        // separator, value, separator; an empty store gives an empty string.
        if (refUrl.equals(HttpUtils.getAllCookiesKeyword()))
        {
            String cookieStr = "";
            CookieStore cookieStore = getCookieManager().getCookieStore();
            for (HttpCookie cookie : cookieStore.getCookies())
                cookieStr = cookieStr + cookie.getName() + nameValueSeparator + cookie.getValue() + separator;
            return cookieStr;
        }
        else if (refUrl.equals(HttpUtils.getClearCookiesKeyword()))
        {
            // Dropping the manager discards every cookie; the next getCookieManager call creates a
            // fresh, empty one.
            cookieManager = null;
            return null;
        }
        try
        {
            // Any other string is parsed as a URI; a parse error or a URI without a host prints
            // the exception and returns null, and no matching cookie gives an empty string.
            final URI uri = new URI(refUrl);
            String cookies = "";
            CookieStore cookieStore = getCookieManager().getCookieStore();
            final String refHost = uri.getHost().toLowerCase();
            for (HttpCookie cookie : cookieStore.getCookies())
            {
                String domain = cookie.getDomain();
                domain = domain.toLowerCase();
                if (hostMatchesDomain(refHost, domain, HttpUtils.getCookieListDomainPrefix()))
                    cookies = cookies + cookie.getName() + nameValueSeparator + cookie.getValue() + separator;
            }
            return cookies;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // the host matches when it equals the cookie domain or is a subdomain of it
    private static boolean hostMatchesDomain(final String host, String domain, final String domainPrefix)
    {
        // Worked example: domain ".a.b" loses its leading dot, so host "x.a.b" matches through
        // endsWith; host "xa.b" does not match "a.b", because the test requires the dot; a domain
        // made only of dots becomes empty and never matches.
        if (domain.startsWith(domainPrefix))
            domain = domain.substring(1);
        while (domain.startsWith("."))
            domain = domain.substring(1);
        if (domain.length() == 0)
            return false;
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Returns an intent with the action from getIntentAction and data parsed from location; when a
     * context is given, it starts from the launch intent of the first candidate package that the
     * PackageManager can launch.
     */
    public static Intent createLaunchIntent(Context context, String location)
    {
        final String action = HttpUtils.getIntentAction();
        // Without a context no package is looked up, and the null context is still passed to
        // FileUriUtils.parseUri.
        if (context == null)
        {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setData(FileUriUtils.parseUri(context, location));
            return intent;
        }
        // use the launch intent of the first installed candidate package
        final String[] packages = HttpUtils.getCandidatePackages().split(HttpUtils.getPackageListSeparator());
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        for (String packageName : packages)
        {
            // getLaunchIntentForPackage returns null for packages that are not installed or have
            // no launcher entry, so the loop stops at the first usable package in list order.
            intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null)
                break;
        }
        if (intent != null)
        {
            intent.setAction(action);
            intent.addCategory(HttpUtils.getIntentCategory());
        }
        else
        {
            // When no candidate yields an intent, one with only the action and data is returned,
            // and the system picks the handler.
            intent = new Intent();
            intent.setAction(action);
        }
        intent.setData(FileUriUtils.parseUri(context, location));
        return intent;
    }

    /**
     * Replaces the connection's socket factory with one from a fresh SSLContext on each call; the
     * empty KeyManager array means no client certificate is offered. On any failure the exception
     * is printed and the connection keeps its existing factory.
     */
    private static void configureSsl(HttpsURLConnection connection)
    {
        try
        {
            SSLContext sc = SSLContext.getInstance(HttpUtils.getSslProtocol());
            // null trust managers select the platform's default certificate validation
            sc.init(new KeyManager[0], null, new SecureRandom());
            connection.setSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all requests and created lazily by getCookieManager; getCookiesFor can set it back
     * to null, which clears every cookie.
     */
    private static CookieManager cookieManager = null;

    /**
     * Creates the manager on first use with ACCEPT_ALL, so any response may store cookies for any
     * domain, and returns the same instance until it is cleared.
     */
    private static CookieManager getCookieManager()
    {
        if (cookieManager == null)
        {
            cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        }
        return cookieManager;
    }
}
