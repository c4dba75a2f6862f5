/*
 * Carries everything recorded about one crash in public fields, and moves it through a Parcel.
 * writeToParcel and the Parcel constructor walk the fields in the same fixed order, with booleans
 * as 1 or 0 and maps as a size followed by entries. A field added to one must therefore be added
 * at the same place in the other. compareTo orders by crashTime, so sorting a list puts the oldest
 * crash first.
 */
package armadillo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/** A crash report. Reports sort by crash time, oldest first. */
public class CrashReport implements Parcelable, Comparable<CrashReport> {
    /**
     * id is neither written to nor read from the parcel, so a report rebuilt from a parcel has id
     * 0.
     */
    public long id;
    public int type;
    public String reportId;
    public String appVersion;
    public String processName;
    public String threadName;
    public long threadId;
    public long crashTime;
    public long startTime;
    public int launchCount;
    public boolean background;
    public String exceptionName;
    public String exceptionMessage;
    public String exceptionAddress;
    public String extraMessage;
    public String stackTrace;
    public String stackKey;
    public String sceneTag;
    public String userId;
    public boolean merged;
    public int mergedCount;
    public String mergedTimes;
    public boolean uploaded;
    public int uploadCount;
    public String traceText;
    public String extraText;
    public String userLog;
    public String attachmentPath;
    public String logPath;
    public byte[] extraData;
    public byte[] stateData;
    public String nativeSignal;
    public String nativeCode;
    public String nativeInfo;
    public long freeMemory;
    public long totalMemory;
    public long freeStorage;
    public long totalStorage;
    public long freeSdCard;
    public long totalSdCard;
    /**
     * appMemory and batteryLevel start at -1 rather than 0 on reports made with the no-argument
     * constructor; a parcel overwrites them with whatever was written.
     */
    public long appMemory = -1;
    public int batteryLevel = -1;
    public Map<String, FieldValue> primaryFields;
    public Map<String, FieldValue> secondaryFields;
    public Map<String, String> extraInfo;
    public Map<String, String> customValues;
    public Map<String, String> sdkValues;
    public Map<String, String> userData;

    public CrashReport() {
    }

    /**
     * Each read must match the type and position of its write in writeToParcel; a mismatch shifts
     * every field that follows.
     */
    protected CrashReport(Parcel in) {
        type = in.readInt();
        reportId = in.readString();
        appVersion = in.readString();
        processName = in.readString();
        threadName = in.readString();
        threadId = in.readLong();
        crashTime = in.readLong();
        startTime = in.readLong();
        launchCount = in.readInt();
        // Booleans come back from ints, and any value other than 1 reads as false.
        background = in.readInt() == 1;
        exceptionName = in.readString();
        exceptionMessage = in.readString();
        exceptionAddress = in.readString();
        extraMessage = in.readString();
        stackTrace = in.readString();
        stackKey = in.readString();
        sceneTag = in.readString();
        userId = in.readString();
        merged = in.readInt() == 1;
        mergedCount = in.readInt();
        mergedTimes = in.readString();
        uploaded = in.readInt() == 1;
        uploadCount = in.readInt();
        traceText = in.readString();
        extraText = in.readString();
        userLog = in.readString();
        attachmentPath = in.readString();
        logPath = in.readString();
        // createByteArray returns null for an array written as null, so absent data stays absent.
        extraData = in.createByteArray();
        stateData = in.createByteArray();
        nativeSignal = in.readString();
        nativeCode = in.readString();
        nativeInfo = in.readString();
        freeMemory = in.readLong();
        totalMemory = in.readLong();
        freeStorage = in.readLong();
        totalStorage = in.readLong();
        freeSdCard = in.readLong();
        totalSdCard = in.readLong();
        appMemory = in.readLong();
        batteryLevel = in.readInt();
        // The two field maps and then the four string maps come last, in the same order
        // writeToParcel writes them.
        primaryFields = readFields(in);
        secondaryFields = readFields(in);
        extraInfo = readStrings(in);
        customValues = readStrings(in);
        sdkValues = readStrings(in);
        userData = readStrings(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(reportId);
        out.writeString(appVersion);
        out.writeString(processName);
        out.writeString(threadName);
        out.writeLong(threadId);
        out.writeLong(crashTime);
        out.writeLong(startTime);
        out.writeInt(launchCount);
        out.writeInt(background ? 1 : 0);
        out.writeString(exceptionName);
        out.writeString(exceptionMessage);
        out.writeString(exceptionAddress);
        out.writeString(extraMessage);
        out.writeString(stackTrace);
        out.writeString(stackKey);
        out.writeString(sceneTag);
        out.writeString(userId);
        out.writeInt(merged ? 1 : 0);
        out.writeInt(mergedCount);
        out.writeString(mergedTimes);
        out.writeInt(uploaded ? 1 : 0);
        out.writeInt(uploadCount);
        out.writeString(traceText);
        out.writeString(extraText);
        out.writeString(userLog);
        out.writeString(attachmentPath);
        out.writeString(logPath);
        out.writeByteArray(extraData);
        out.writeByteArray(stateData);
        out.writeString(nativeSignal);
        out.writeString(nativeCode);
        out.writeString(nativeInfo);
        out.writeLong(freeMemory);
        out.writeLong(totalMemory);
        out.writeLong(freeStorage);
        out.writeLong(totalStorage);
        out.writeLong(freeSdCard);
        out.writeLong(totalSdCard);
        out.writeLong(appMemory);
        out.writeInt(batteryLevel);
        writeFields(out, primaryFields);
        writeFields(out, secondaryFields);
        writeStrings(out, extraInfo);
        writeStrings(out, customValues);
        writeStrings(out, sdkValues);
        writeStrings(out, userData);
    }

    private static void writeStrings(Parcel out, Map<String, String> map) {
        // A size of -1 marks a null map, so readStrings can tell null from empty. For example,
        // {a=1, b=2} writes 2, "a", "1", "b", "2".
        out.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
        }
    }

    private static Map<String, String> readStrings(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // LinkedHashMap keeps the entries in the order they were written.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

    private static void writeFields(Parcel out, Map<String, FieldValue> map) {
        // Each entry writes the map key, then the FieldValue's key, type and value. The map key
        // and the FieldValue key are stored separately, so they may differ.
        out.writeInt(map == null ? -1 : map.size());
        if (map != null) {
            for (Map.Entry<String, FieldValue> entry : map.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue().key);
                out.writeInt(entry.getValue().type);
                out.writeString(entry.getValue().value);
            }
        }
    }

    private static Map<String, FieldValue> readFields(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, FieldValue> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            String name = in.readString();
            // Each entry gets a new FieldValue filled in the order writeFields wrote it.
            FieldValue field = new FieldValue();
            field.key = in.readString();
            field.type = in.readInt();
            field.value = in.readString();
            map.put(name, field);
        }
        return map;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the value is 0.
        return 0;
    }

    @Override
    public int compareTo(CrashReport other) {
        // Long.compare avoids the overflow a subtraction could hit. Crash times 100 and 200 give a
        // negative result, so the report at 100 sorts first.
        return Long.compare(crashTime, other.crashTime);
    }

    /**
     * The Parcelable framework looks CREATOR up by name to rebuild reports and arrays of reports.
     */
    public static final Creator<CrashReport> CREATOR = new Creator<CrashReport>() {
        @Override
        public CrashReport createFromParcel(Parcel in) {
            return new CrashReport(in);
        }

        @Override
        public CrashReport[] newArray(int size) {
            return new CrashReport[size];
        }
    };
}
