/*
 * Spring bean that collects runtime facts at startup (protocol, port and version from properties,
 * OS user, local host name, first active profile) and publishes itself through a static reference.
 * getInstance returns null until afterPropertiesSet has run. The getters build on the fields set
 * there and on the classpath file timestamp.txt.
 */
package gov.cydavia.idap.utils.tech;

import java.io.IOException;
import java.net.InetAddress;
import java.time.LocalDateTime;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import lombok.Data;

@Data
@Component
public class AppEnvironment implements InitializingBean {

	private static AppEnvironment INSTANCE;

	@Value("${idap.app.protocol:https}")
	private String protocol;
	@Value("${server.port:8080}")
	private Integer port;
	@Value("${info.app.version:--}")
	private String version;
	@Autowired
	private JdbcTemplate jdbcTemplateSql;
	@Autowired
	private Environment environment;
	private String hostName;
	private String user;
	private String appId;
	private String activeProfile;

	@Override
	public void afterPropertiesSet() throws Exception {
		this.user = System.getProperty("user.name");
		InetAddress localHost = InetAddress.getLocalHost();
		this.hostName = localHost.getHostName();	
		// The text joins user, the InetAddress string and the start time, so it changes with each
		// start.
		appId = user+"@"+localHost+"@"+LocalDateTime.now();
		// Must come before the profile lookup, which goes through getInstance.
		INSTANCE = this;
		this.activeProfile="default";
		try {
			// With no active profile, index 0 throws and "default" stays.
			this.activeProfile = getInstance().getEnvironment().getActiveProfiles()[0];				
		} catch (Exception e) {

		}
	}

	public static AppEnvironment getInstance() {
		return INSTANCE;
	}

	public String getServerPrefix() {
		return protocol + "://" + hostName + ":" + port;
	}
	public String getTimestamp() {
		String timestamp = "No build timestamp found";
		try {
			timestamp = LangUtil.resourceToString("classpath:timestamp.txt");
		} catch (IOException e) {
		}
		return timestamp;
	}
	public String getSnapshotTimestamp() {
		// Other versions, including the default "--", return null.
		if (this.version.contains("SNAPSHOT")) {
			String timestamp = "No  timestamp info";
			try {
				timestamp = LangUtil.resourceToString("classpath:timestamp.txt");
			} catch (IOException e) {
			}
			return timestamp + "-Profile: " + activeProfile;
		}
		return null;
	}
}
