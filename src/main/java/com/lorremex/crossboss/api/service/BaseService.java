/*
 * Shared base holding the client that each service sends its requests through.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.CrossBossClient;

public abstract class BaseService {

	protected CrossBossClient client;
}
