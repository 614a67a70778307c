/*
 * Drives the audited greeting endpoint through MockMvc, then reads the audit rows it leaves in
 * ops2.AppLog. The first test checks the reply text, the 400 answers for a missing or non-numeric
 * age, and the plain-text content type. The second makes one call over HTTP and one direct call
 * with a null request. It flushes the audit queue with cleanupQueue and only then queries the
 * table, finding each row by the text of its params.
 */
package gov.cydavia.idap.aop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AopTestControllerTest {

	@Autowired
	MockMvc mvc;
	@Autowired
	AopTestController controller;
	@Autowired
	AopDao aopDao;
	@Autowired
	JdbcTemplate jdbcTemplate;

	@Test
	void greetsCallerAndRejectsBadAge() throws Exception {
		mvc.perform(get("/welcome/test/aop?name=Ann&age=30")).andExpect(status().isOk()).andExpect(content().string(
				"Hello Idap-app Ann, age : 30, and your info: Address:127.0.0.1, Host:localhost, User:null, Port:80"));
		mvc.perform(get("/welcome/test/aop?name=Ann")).andExpect(status().isBadRequest());
		mvc.perform(get("/welcome/test/aop?name=Ann&age=thirty")).andExpect(status().isBadRequest());
		// the greeting echoes its caller's text, so a browser gets it as plain text, not as a page
		mvc.perform(get("/welcome/test/aop?name=Ann&age=30").accept(MediaType.TEXT_HTML, MediaType.ALL))
				.andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_PLAIN));
	}

	@Test
	void auditWritesCallsIntoAppLog() throws Exception {
		mvc.perform(get("/welcome/test/aop?name=Auditor&age=41")).andExpect(status().isOk());
		// Calling the bean directly with a null request still passes through the audit. The audit
		// records the NullPointerException, so that row has an error and a remoteIp holding the
		// text null.
		assertThrows(NullPointerException.class, () -> controller.testAop("O'Hara", 7, null));
		// The queries below run only after cleanupQueue, so the queued rows of both calls have
		// been written before they are read.
		aopDao.cleanupQueue();

		Map<String, Object> ok = jdbcTemplate.queryForMap("select * from ops2.AppLog where params like '%Auditor%'");
		assertEquals("execution(AopTestController.testAop(..))", ok.get("methodKey"));
		assertTrue(((String) ok.get("method")).contains("gov.cydavia.idap.aop.AopTestController.testAop(java.lang.String,int"));
		assertTrue(((String) ok.get("params")).startsWith("testAop(name, age, req)"), (String) ok.get("params"));
		assertTrue(((String) ok.get("params")).contains("java.lang.Integer \t   41"));
		assertEquals("127.0.0.1", ok.get("remoteIp"));
		assertEquals("localhost", ok.get("remoteHost"));
		assertEquals(80, ok.get("remotePort"));
		assertEquals("default", ok.get("activeProfile"));
		assertEquals("", ok.get("error"));
		assertTrue((Long) ok.get("timeTaken") >= 0);

		// The doubled quote escapes the apostrophe inside the SQL string literal.
		Map<String, Object> failed = jdbcTemplate.queryForMap("select * from ops2.AppLog where params like '%O''Hara%'");
		assertTrue(((String) failed.get("error")).startsWith("java.lang.NullPointerException"), (String) failed.get("error"));
		assertEquals("null", failed.get("remoteIp"));
	}
}
