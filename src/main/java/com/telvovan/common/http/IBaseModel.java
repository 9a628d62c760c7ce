package com.telvovan.common.http;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * A model's way to the server: the API and JSON request bodies.
 */
public interface IBaseModel {
    RequestBody getRequestBody(Map<String, ?> map);

    ApiService getRxApi();
}
