package gov.cydavia.idap.utils.tech;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.DefaultResourceLoader;

/**
 * Small language helpers shared by the web and dataset classes.
 */
public class LangUtil {

	public static String capitalize(String str) {
		return StringUtils.capitalize(str);
	}

	/**
	 * Reads a resource such as "classpath:static/style.css" as a stream, so it also works from
	 * inside a jar.
	 */
	public static String resourceToString(String location) throws IOException {
		try (InputStream is = new DefaultResourceLoader().getResource(location).getInputStream()) {
			return IOUtils.toString(is, StandardCharsets.UTF_8);
		}
	}
}
