package com.branotra.koton.model.request;

public class ChangePasswordRequest {
}
