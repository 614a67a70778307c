/*
 * Checks what AppEnvironment reports about the running service: profile, app id, server prefix and
 * both timestamp forms. It also checks the nightly report schedule read through WebUtilOptions.
 */
package gov.cydavia.idap.utils.tech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.cydavia.idap.utils.web.domain.WebUtilOptions;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppEnvironmentTest {

	@Test
	void describesRunningService() {
		AppEnvironment env = AppEnvironment.getInstance();

		assertEquals("default", env.getActiveProfile());
		// The app id starts with the OS user name, then @, the host name and a slash.
		assertTrue(env.getAppId().startsWith(System.getProperty("user.name") + "@" + env.getHostName() + "/"), env.getAppId());
		assertEquals("http://" + env.getHostName() + ":8080", env.getServerPrefix());
		String timestamp = env.getTimestamp();
		// The timestamp is ISO form to the second, ending in Z.
		assertTrue(timestamp.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"), timestamp);
		assertEquals(timestamp + "-Profile: default", env.getSnapshotTimestamp());
		// Spring cron has six fields: second 0, minute 30, hour 2, on every day.
		assertEquals("0 30 2 * * *", WebUtilOptions.getInstance().getReportCronNightly());
	}
}
