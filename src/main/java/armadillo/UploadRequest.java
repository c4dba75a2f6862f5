/*
 * A plain mutable record of one report's upload fields: exception details, thread and session
 * data, field lists, attachments and string maps. No field is checked or given a default, so the
 * lists and maps stay null until a caller sets them.
 */
package armadillo;

import java.util.List;
import java.util.Map;

/** One report as it is uploaded. */
public class UploadRequest {
    public String typeName;
    public long crashTime;
    public String exceptionName;
    public String exceptionMessage;
    public String exceptionAddress;
    public String stackTrace;
    public String processName;
    public String reportId;
    public String buildTag;
    public String sceneTag;
    public String userId;
    public long threadId;
    public String sessionId;
    public byte[] sessionData;
    public List<ReportField> primaryFields;
    public List<ReportField> secondaryFields;
    public int mergedCount;
    public List<Attachment> attachments;
    public Map<String, String> properties;
    public Map<String, String> userData;
}
