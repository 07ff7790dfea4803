/*
 * Common contract for request objects: each one reports the RequestType it represents.
 */
package com.lorremex.crossboss.api.dto;

import com.lorremex.crossboss.api.RequestType;

public interface Request {
    RequestType getType();
}
