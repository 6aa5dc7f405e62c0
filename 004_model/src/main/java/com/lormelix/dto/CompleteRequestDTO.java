package com.lormelix.dto;

/**
 * Body of /complaterequest/{issueCode}: empty, the issue code is in the path.
 */
public class CompleteRequestDTO {
}
