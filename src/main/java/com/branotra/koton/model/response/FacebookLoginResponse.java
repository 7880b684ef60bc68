package com.branotra.koton.model.response;

public class FacebookLoginResponse extends BaseResponse {
}
