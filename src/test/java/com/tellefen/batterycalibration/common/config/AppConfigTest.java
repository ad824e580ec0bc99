/*
 * Checks that AppConfig.marketKey holds "official" once the class is loaded.
 */
package com.tellefen.batterycalibration.common.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppConfigTest {

	@Test
	public void readsMarketKeyFromCommonProperties() {
		assertEquals("official", AppConfig.marketKey);
	}
}
