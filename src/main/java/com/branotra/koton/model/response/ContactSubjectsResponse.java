/*
 * Response wrapping a BaseContactModel list of contact subjects; no setter, and the list starts
 * null.
 */
package com.branotra.koton.model.response;

import com.branotra.koton.model.BaseContactModel;

import java.util.List;

public class ContactSubjectsResponse extends BaseResponse {

    private List<BaseContactModel> contactSubjects;

    public List<BaseContactModel> getContactSubjects() {
        return contactSubjects;
    }
}
