package com.segmentify.segmentifyandroidsdk.utils;

/*
 * Stand-in for the analytics/recommendation SDK (com.segmentify), which no registry serves; written from the app's calls.
 * Receives the recommendations a call answers with.
 */
public interface SegmentifyCallback<T> {

    void onDataLoaded(T data);
}
