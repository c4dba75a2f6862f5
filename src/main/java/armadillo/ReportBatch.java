/*
 * Carries the list of requests that BundleCodec.encode turns into one JSON document; a null list
 * makes encode return null.
 */
package armadillo;

import java.util.List;

/** The requests that one upload carries. */
public class ReportBatch {
    public List<UploadRequest> requests;
}
