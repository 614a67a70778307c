/*
 * Extends Spring Security's User with an email and a full display name, and adds two static
 * helpers that read the Authentication bound to the current thread's SecurityContextHolder.
 */
package gov.cydavia.idap.utils.web.security;

import java.util.Collection;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.User;

public class IdapUser extends User 
{
	private static final long serialVersionUID = 1L;
	private final String email;
    private final String fullUserName;

    public IdapUser(String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked, Collection<GrantedAuthority> authorities,
			String email, String fullUserName) 
    {
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
    	this.fullUserName = fullUserName;
    	this.email = email;
	}

	/**
	 * Assumes an Authentication is present in the context; with none set, auth is null and the
	 * getName call throws.
	 */
	public static String getCurrentUser()
    {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		return auth.getName(); // get logged in username
    }
	
	public static boolean isUserLoggedIn()
    {
		boolean result = false;
		try
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			String name = auth.getName(); // get logged in username
			// True only for a non-empty name on a token that is not anonymous; a missing
			// Authentication throws inside the try and so yields false, as does any other
			// exception.
			result = (null != name && !name.isEmpty()) && !(auth instanceof AnonymousAuthenticationToken);
		}
		catch (Exception e) { }
		return result;
    }

	public String getEmail() {
		return email;
	}

	public String getFullUserName() {
		return fullUserName;
	}

}
