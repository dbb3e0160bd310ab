package com.dorrevik;

/**
 * An error the SDK reports: its code and message.
 */
public class DorrevikError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public DorrevikError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getMErrorCode() {
        return mErrorCode;
    }

    public String getMErrorMessage() {
        return mErrorMessage;
    }
}
