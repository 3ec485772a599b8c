/*
 * Subclass of the push SDK's PushService that adds nothing of its own.
 */
package com.galsatix.nctc.service;

import com.igexin.sdk.PushService;

public class GTPushService extends PushService {
}
