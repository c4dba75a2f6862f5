// Stand-in for the app runtime's listener type that FileDownloader's caller hands in.
package com.iapp.interfaces;

public interface OnFileDownStatusListener {
    void resultStatus(int index, int status, Object value);

    void complete(int status, Object value);
}
