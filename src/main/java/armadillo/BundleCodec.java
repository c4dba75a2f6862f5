/*
 * Serializes a ReportBatch in two steps that run in order. encode turns each UploadRequest into a
 * JSON object inside {"requests": [...]} and returns it as UTF-8 bytes. pack then gzips those
 * bytes, checks them against a size limit and wraps them in an UploadBundle. Both return null
 * instead of throwing, and a null from encode makes pack fail and return null as well.
 */
package armadillo;

import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** Turns a batch into the bytes of an upload: JSON, then gzip. */
public class BundleCodec {

    /** The batch as UTF-8 JSON, or null on failure. */
    public static byte[] encode(ReportBatch batch) {
        try {
            JSONArray requests = new JSONArray();
            for (UploadRequest request : batch.requests) {
                // org.json removes a key whose value is null, so missing strings, field lists and
                // maps leave the key out instead of writing JSON null.
                JSONObject json = new JSONObject()
                        .put("typeName", request.typeName)
                        .put("crashTime", request.crashTime)
                        .put("exceptionName", request.exceptionName)
                        .put("exceptionMessage", request.exceptionMessage)
                        .put("exceptionAddress", request.exceptionAddress)
                        .put("stackTrace", request.stackTrace)
                        .put("processName", request.processName)
                        .put("reportId", request.reportId)
                        .put("buildTag", request.buildTag)
                        .put("sceneTag", request.sceneTag)
                        .put("userId", request.userId)
                        .put("threadId", request.threadId)
                        .put("sessionId", request.sessionId)
                        .put("mergedCount", request.mergedCount)
                        .put("primaryFields", fields(request.primaryFields))
                        .put("secondaryFields", fields(request.secondaryFields))
                        .put("properties", strings(request.properties))
                        .put("userData", strings(request.userData));
                // Raw bytes cannot sit in a JSON string, so they travel as Base64 without line
                // breaks.
                if (request.sessionData != null) {
                    json.put("sessionData", Base64.encodeToString(request.sessionData, Base64.NO_WRAP));
                }
                // The attachments key is written only when the list is non-null; an empty list
                // still gives an empty array.
                if (request.attachments != null) {
                    JSONArray attachments = new JSONArray();
                    // Each attachment becomes {kind, name, data}, with the byte kind stored as a
                    // JSON number.
                    for (Attachment attachment : request.attachments) {
                        attachments.put(new JSONObject()
                                .put("kind", attachment.kind)
                                .put("name", attachment.name)
                                .put("data", Base64.encodeToString(attachment.data, Base64.NO_WRAP)));
                    }
                    json.put("attachments", attachments);
                }
                requests.put(json);
            }
            // The whole batch becomes one JSON document encoded as UTF-8; any exception along the
            // way is logged and gives null.
            return new JSONObject().put("requests", requests).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Each ReportField becomes {key, type, value, buildId}. A null list returns null, which drops
     * the key from the request.
     */
    private static JSONArray fields(List<ReportField> fields) throws Exception {
        if (fields == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ReportField field : fields) {
            array.put(new JSONObject().put("key", field.key).put("type", field.type)
                    .put("value", field.value).put("buildId", field.buildId));
        }
        return array;
    }

    /**
     * A null map returns null, which leaves the key out; otherwise every entry becomes a string
     * property.
     */
    private static JSONObject strings(Map<String, String> map) {
        return map == null ? null : new JSONObject(map);
    }

    /** The bytes gzipped, or null when that takes more than limitKb KiB or fails. */
    public static UploadBundle pack(Context context, int limitKb, byte[] bytes) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Try-with-resources closes the gzip stream before the size check. Closing writes the
            // gzip trailer, so measuring inside the block would undercount.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(bytes);
            }
            // The limit is in KiB: limitKb 64 allows up to 65536 compressed bytes, and 65537 bytes
            // returns null.
            if (out.size() > limitKb * 1024) {
                DebugLog.logWarn("bundle of %d bytes is over %d KiB", out.size(), limitKb);
                return null;
            }
            return new UploadBundle(out.toByteArray());
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return null;
        }
    }
}
