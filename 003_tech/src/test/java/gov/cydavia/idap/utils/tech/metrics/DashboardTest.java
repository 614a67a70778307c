/*
 * Checks the text status report that Dashboard builds after each increment: its numbered lines for
 * the processed count, rate, remaining count and time estimates.
 */
package gov.cydavia.idap.utils.tech.metrics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DashboardTest {

	@Test
	void incrementWritesStatusReport() {
		Dashboard dashboard = new Dashboard("load filings", 3);
		// Backdating the start by 1500 ms makes two increments average about 750 ms per record,
		// which gives the remaining-time figure checked below.
		dashboard.setStartTimeMillis(System.currentTimeMillis() - 1500);
		dashboard.increment();
		// The cast is needed because the declared return type of increment is not Dashboard
		// itself.
		String status = ((Dashboard) dashboard.increment()).getStatus();

		assertTrue(status.contains("1. Status of: load filings"), status);
		assertTrue(status.contains("5. Processed# 2/3"), status);
		assertTrue(status.contains("6. Average rate sec/record 0"), status);
		assertTrue(status.contains("8. Remaining# 1/3"), status);
		assertTrue(status.contains("9. Estimated remaining time: 00:00:00.7"), status); // 1500 ms for 2 records, 1 left
		assertTrue(status.contains("10. ETA: "), status);
	}
}
