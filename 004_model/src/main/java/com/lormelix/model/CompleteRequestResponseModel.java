package com.lormelix.model;

/**
 * Answer of /complaterequest/{issueCode}.
 */
public class CompleteRequestResponseModel extends BaseResponseModel {
}
