/*
 * Singleton that reports whether the current time is within 48 hours after a build timestamp
 * supplied through the static init. Until init sets a nonzero value, isDuringReview always returns
 * false.
 */
package com.galveza.export.ayprivate;

public class AppStoreReviewUtil {

    private static final String TAG = "AppStoreReviewUtil";

    private static long mBuildTimestamp = 0;

    private static final int REVIEW_HOUR = 48;


    public static class SingletonHolder {
        public static AppStoreReviewUtil mInstance = new AppStoreReviewUtil();

        private SingletonHolder() {
        }
    }
    public static AppStoreReviewUtil getInstance() {
        return SingletonHolder.mInstance;
    }

    public static void init(long buildTimestamp) {
        mBuildTimestamp = buildTimestamp;
    }

    private AppStoreReviewUtil() {
    }

    public boolean isDuringReview() {
        if (mBuildTimestamp == 0) {
            return false;
        }
        long gussTime = System.currentTimeMillis() - mBuildTimestamp;
        // 48 * 60 * 60 * 1000 = 172,800,000 ms, which fits in an int before it is widened to long.
        long hs = REVIEW_HOUR * 60 * 60 * 1000;
        // The window excludes a timestamp equal to now or in the future, and includes exactly 48
        // hours.
        return 0 < gussTime && gussTime <= hs;
    }


}
