package com.huawei.hmf.tasks;

/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms / com.huawei.hmf), which no registry serves; written from the app's calls.
 * Told of a Task's result.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
