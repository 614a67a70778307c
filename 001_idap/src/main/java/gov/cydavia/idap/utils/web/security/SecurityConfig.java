package gov.cydavia.idap.utils.web.security;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/**
 * HTTP Basic sign-in with the controllers' @PreAuthorize checks; URLs stay open at the URL level.
 * Without sign-in a request carries no Authentication, so IdapUser.isUserLoggedIn() is false.
 */
@Configuration
@EnableMethodSecurity
public class SecurityConfig {

	@Bean
	public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
		return http.httpBasic().and().anonymous().disable().build();
	}

	/**
	 * No sign-in service can be had here, so the in-memory store holds the IdapUser accounts.
	 */
	@Bean
	public UserDetailsService userDetailsService(@Value("${idap.security.user.password}") String userPassword,
			@Value("${idap.security.admin.password}") String adminPassword) {
		return new InMemoryUserDetailsManager(
				new IdapUser("user", "{noop}" + userPassword, true, true, true, true,
						AuthorityUtils.createAuthorityList("ROLE_USER"), "user@cydavia.gov", "IDAP User"),
				new IdapUser("admin", "{noop}" + adminPassword, true, true, true, true,
						AuthorityUtils.createAuthorityList("ROLE_USER", "ROLE_ADMIN"), "admin@cydavia.gov", "IDAP Admin"));
	}
}
