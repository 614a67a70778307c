/*
 * Adds a string status and a map status to the appStatus actuator endpoint. It checks that a GET
 * returns both as one JSON array, in the order added, each keeping its own JSON type.
 */
package gov.cydavia.idap.utils.tech.metrics;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AppStatusEndpointTest {

	@Autowired
	MockMvc mvc;
	@Autowired
	AppStatusEndpoint appStatusEndpoint;

	@Test
	void answersStatusesAdded() throws Exception {
		appStatusEndpoint.addStatus("loader started");
		// The one-entry map is expected to come back as a JSON object with a number value, not as
		// text.
		appStatusEndpoint.addStatus(Map.of("filings", 12));

		mvc.perform(get("/actuator/appStatus")).andExpect(content().json("[\"loader started\", {\"filings\": 12}]"));
	}
}
