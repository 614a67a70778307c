package gov.cydavia.idap.utils.datasets.ops1;

import gov.cydavia.idap.utils.tech.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import lombok.Data;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@Data
public class Property {

	@Autowired 
	private JdbcTemplate 			jdbcTemplate;
	
	private static Property 	instance;

	private Map<String, Object> mapPropValue = new HashMap<String, Object>();

	/**
	 * Spring sets the static instance here, and getInstance returns null until then.
	 */
	@PostConstruct
	public void postConstruct() {
		instance = this;
		init();
	}

	public static Property getInstance() throws Exception {
		return instance;
	}

	public void init() {
		this.mapPropValue = new HashMap<String, Object>();
	}
	
  
	public <T> T getProperty(String key, Class<T> type ) {
		String profileId = AppEnvironment.getInstance().getActiveProfile();
		return getProperty(profileId, key, type);
	}
 
	private <T> T getProperty(String profileId, String key, Class<T> type) {
		String sql = "select ops1.property_getProperty(?,?)";		
		return getValueFromDb(type, sql, key, profileId, key);
	}

	@SuppressWarnings("unchecked")
	private <T> T getValueFromDb(Class<T> type, String sql, String key, Object... args) {
		 
		// The cache is keyed by key alone, so the profile of the first call decides what later
		// calls get; a value cached as another type is read again as the asked one. A null result
		// is cached too.
		Object cached = this.mapPropValue.get(key);
		if (!this.mapPropValue.containsKey(key) || (cached != null && !type.isInstance(cached))) {
			T value = this.jdbcTemplate.queryForObject(sql, type, args);
			this.mapPropValue.put(key, value);
		}

		return (T) this.mapPropValue.get(key);
	}

	

	public String getProperty(String key) {
		return getProperty(key, String.class );
	}

	/**
	 * This does not touch the cache, so getProperty keeps returning the old value until init
	 * clears it.
	 */
	public void setProperty(Integer propId, Object obj ) {
		 
		 
		String sql = "exec ops1.property_setValueById "+ " ?, ?";
		this.jdbcTemplate.update(sql, propId.toString(), obj.toString());
		
	}

}
