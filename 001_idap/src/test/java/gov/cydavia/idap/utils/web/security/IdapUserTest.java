/*
 * Checks IdapUser's view of the current sign-in. Inside the security filter chain it names the
 * HTTP Basic user and reports no login for a request without credentials. The audit row stores
 * that user as remoteUser. An anonymous token set outside any request does not count as a login.
 */
package gov.cydavia.idap.utils.web.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import gov.cydavia.idap.aop.AopDao;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringBootTest
class IdapUserTest {

	@Autowired
	WebApplicationContext context;
	@Autowired
	AopDao aopDao;
	@Autowired
	JdbcTemplate jdbcTemplate;

	@Test
	void signedInRequestKnowsItsUser() throws Exception {
		List<String> seen = new ArrayList<>();
		// runs inside the application's security filter chain, after sign-in
		Filter probe = (req, res, chain) -> {
			seen.add(IdapUser.isUserLoggedIn() ? IdapUser.getCurrentUser() : "-");
			chain.doFilter(req, res);
		};
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context)
				.addFilters(context.getBean("springSecurityFilterChain", Filter.class), probe).build();

		mvc.perform(get("/welcome/test/aop?name=Signed&age=5").with(httpBasic("admin", "admin-pass")))
				.andExpect(content().string(org.hamcrest.Matchers.containsString("User:admin")));
		// With no credentials and anonymous access disabled, the chain puts no Authentication in
		// the context, so the probe records a dash.
		mvc.perform(get("/welcome/test/aop?name=Anonymous&age=5"));

		assertEquals(List.of("admin", "-"), seen);
		// The audit rows are written from a queue, so the queue is flushed before remoteUser is
		// read.
		aopDao.cleanupQueue();
		assertEquals("admin", jdbcTemplate.queryForObject("select remoteUser from ops2.AppLog where params like '%Signed%'", String.class));
	}

	@Test
	void anonymousVisitorIsNotLoggedIn() {
		// The token is set by hand on this thread and cleared in finally, so it does not stay
		// behind for later tests on the same thread.
		SecurityContextHolder.getContext().setAuthentication(
				new AnonymousAuthenticationToken("key", "anonymousUser", AuthorityUtils.createAuthorityList("ROLE_ANONYMOUS")));
		try {
			assertFalse(IdapUser.isUserLoggedIn());
		} finally {
			SecurityContextHolder.clearContext();
		}
	}
}
